/*
 * Uploads a BPMN file from the page and deploys it to the Camunda engine. fileUploadListener must
 * run first: it keeps the file name and stream in view-scoped fields. deploy then checks both,
 * creates the deployment through RepositoryService and clears the fields, so each upload is
 * deployed only once. Any exception is shown as an error message rather than thrown on.
 */
package com.pelredex.bpm;

import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.exception.ValidationException;
import com.pelredex.util.JavaScriptUtils;
import com.pelredex.util.JsfUtils;
import com.pelredex.util.LogUtils;
import com.pelredex.util.SleepUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import javax.inject.Inject;

import org.camunda.bpm.engine.RepositoryService;
import org.primefaces.event.FileUploadEvent;

/**
 * Classe que realiza o deploy de arquivos bpmns atrav乶 da interface do sistema.
 *
 */
@ArchViewScoped
public class DeployBpmnAction implements Serializable {

	@Inject
	RepositoryService repositoryService;

	private String fileName;
	private InputStream streamBpmn;

	public InputStream getStreamBpmn() {
		return streamBpmn;
	}

	public void fileUploadListener(final FileUploadEvent event) throws IOException {
		this.fileName = event.getFile().getFileName();
		this.streamBpmn = event.getFile().getInputstream();
	}

	public String getFileName() {
		return fileName;
	}

	public void deploy() {
		try {
			if (fileName == null || fileName.isEmpty() || streamBpmn == null) {
				throw new ValidationException(BundleUtils.messageBundle("message.arquivoBpmnNaoSelecionado"));
			}

			SleepUtils.pauseSeconds(2);

			// The deployment name is the file name up to its first dot, so "order.bpmn" gives
			// "order". A name with no dot makes substring throw, and the catch shows that as an
			// error.
			final String deploymentID = repositoryService.createDeployment()
				    .addInputStream(fileName, streamBpmn)
				    .source("process application")
				    .name(fileName.substring(0, fileName.indexOf('.'))).deploy().getId();

			LogUtils.warning("BPMN: " + deploymentID + " PUBLICADO");

			JavaScriptUtils.showMessageBodySuccessNoRedirect();

			fileName = null;
			streamBpmn = null;
		} catch (final Exception ex) {
			JsfUtils.addMessageError(ex);
		}
	}
}
