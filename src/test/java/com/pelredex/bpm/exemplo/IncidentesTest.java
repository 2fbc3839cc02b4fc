/*
 * Browser tests of the incident list and BPMN deploy pages, run as ana in tenant empresa1. Each
 * incident test starts instances through the engine and waits for their failing step to raise an
 * incident. It then drives the page with HtmlUnit and checks the outcome in the engine's runtime,
 * history or repository services.
 */
package com.pelredex.bpm.exemplo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.DomElement;
import com.gargoylesoftware.htmlunit.html.HtmlFileInput;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

/**
 * Incidentes (lista, filtro, reprocessamento) e publicação de BPMN.
 */
class IncidentesTest extends ExemploTestBase {

	private static final String PAGINA = "incident/listIncident.jsf";

	/**
	 * Rows carry the incident's job configuration in data-rk, so the key is the value
	 * esperarIncidente returns; the result is null when no such row is shown.
	 */
	private static DomElement incidente(final HtmlPage page, final String job) {
		return page.querySelector("tr[data-rk='" + job + "']");
	}

	@Test
	void listaEFiltraOsIncidentes() throws Exception {
		final String primeiro = esperarIncidente(iniciar("empresa1"));
		final String segundo = esperarIncidente(iniciar("empresa1"));

		try (WebClient ana = navegador("ana", "empresa1")) {
			HtmlPage page = abrir(ana, PAGINA);
			// The tab between name and message comes from the separate table cells in normalized
			// text.
			assertTrue(incidente(page, primeiro).asNormalizedText().contains("Registrar pedido\tUnknown property used in expression: ${servicoInexistente"));
			assertNotNull(incidente(page, segundo));

			((HtmlInput) page.querySelector(".filtro-name")).setValueAttribute("Analisar");
			// The name filter "Analisar" hides the first incident, whose name is "Registrar
			// pedido".
			page = clicar(page.querySelector(".filtrar"));
			assertNull(incidente(page, primeiro));
			// Clearing brings the row back before the message filter is tried on its own.
			page = clicar(page.querySelector(".limpar"));
			assertNotNull(incidente(page, primeiro));
			((HtmlInput) page.querySelector(".filtro-message")).setValueAttribute("servicoInexistente");
			assertNotNull(incidente(clicar(page.querySelector(".filtrar")), segundo));
		}
	}

	@Test
	void reprocessaOsSelecionadosEAvisaSemSelecao() throws Exception {
		final String job = esperarIncidente(iniciar("empresa1"));
		final String incidente = engine().getRuntimeService().createIncidentQuery().configuration(job).singleResult().getId();

		try (WebClient ana = navegador("ana", "empresa1")) {
			HtmlPage page = abrir(ana, PAGINA);
			// With no row selected, reprocessing only shows a warning.
			assertTrue(clicar(page.getElementById("form:reprocessar")).asNormalizedText().contains("Nenhum incidente selecionado"));

			page = abrir(ana, PAGINA);
			// The row checkbox selects the incident, and after reprocessing it is checked through
			// the history service for its resolved flag.
			clicar(incidente(page, job).querySelector(".ui-chkbox-box"));
			clicar(page.getElementById("form:reprocessar"));
			assertTrue(engine().getHistoryService().createHistoricIncidentQuery().incidentId(incidente).singleResult().isResolved());
		}
	}

	@Test
	void publicaOArquivoBpmn() throws Exception {
		// Counts the existing versions so that the REST check below expects exactly one more.
		final long versoes = engine().getRepositoryService().createProcessDefinitionQuery().processDefinitionKey("exemploProcesso").count();

		try (WebClient ana = navegador("ana", "empresa1")) {
			HtmlPage page = abrir(ana, "bpmn/deploy.jsf");
			// Publishing before a file is chosen only shows a warning.
			assertTrue(clicar(page.getElementById("form:publicar")).asNormalizedText().contains("Selecione o arquivo BPMN"));

			// o HtmlUnit entra em recursão no change do input clonado pelo jQuery File Upload: o arquivo vai pelo 'add' do plugin
			final HtmlFileInput arquivo = page.querySelector("input[type=file]");
			page.executeJavaScript("$(PrimeFaces.escapeClientId('form:arquivo_input')).off()");
			arquivo.setFiles(new File("src/test/resources/exemplo/exemploProcesso.bpmn"));
			page.executeJavaScript("PrimeFaces.widgets.widget_form_arquivo.jq.fileupload('add', {files: "
					+ "document.getElementById('form:arquivo_input').files})");
			ana.waitForBackgroundJavaScript(5000);
			// The upload runs in background script, so the current page is read again from the
			// window after the wait.
			page = (HtmlPage) ana.getCurrentWindow().getEnclosedPage();
			assertEquals("exemploProcesso.bpmn", page.getElementById("arquivoSelecionado").asNormalizedText());
			clicar(page.getElementById("form:publicar"));
			// The engine REST resource for a key returns its latest definition, whose version must
			// be the earlier count plus one.
			assertTrue(ana.getPage(URL + "engine-rest/process-definition/key/exemploProcesso").getWebResponse().getContentAsString()
					.contains("\"version\":" + (versoes + 1)));
		}
		// Checked after the browser closes: exactly one deployment with this name and source must
		// exist.
		assertEquals(1, engine().getRepositoryService().createDeploymentQuery().deploymentName("exemploProcesso")
				.deploymentSource("process application").count());
	}
}
