package com.pelredex.bpm.cdi.external;

import com.pelredex.bpm.BpmUtils;
import com.pelredex.util.LogUtils;

import java.io.Serializable;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.camunda.bpm.client.ExternalTaskClient;
import org.camunda.bpm.client.task.ExternalTask;
import org.camunda.bpm.client.task.ExternalTaskService;

/**
 * Classe base para criar serviços externos<br>
 * Deverá criar uma classe que estenda essa classe<br>
 * CDI deve ser habilitado da aplicação e colocar annotation @Application<br>
 * <ul>
 * <li>Criar atributos necessários<br>
 * <li>Implementar os métodos:<br>
 * <ul>
 * <li>getVariablesSave</li>
 * <li>process</li>
 * </ul>
 * </ul>
 * 
 * Exemplo de uso:
 * 
 * <pre>
 * <code>
 * {@literal @}ManagedBean
 * {@literal @}ApplicationScoped
 *  public class ExemploTaskAction extends BaseExternal {
 *
 *  private static final long serialVersionUID = 5367923098600663525L;
 *	
 *  private String teste;
 *
 *  public String getTeste() {
 *	  return teste;
 *	}
 *
 *	public void setTeste(String teste) {
 *	  this.teste = teste;
 *	}
 *
 *	{@literal @}Override
 *	public Map<String, Object> getVariablesSave() {
 *	  return Map.of("chave","valor");
 *	}
 *
 *	{@literal @}Override
 *	public void process() {
 *	  setTeste("testeeeee");
 *	}
 *}
 * </code>
 * </pre>
 */
public abstract class BaseExternal implements Serializable {

	private ExternalTaskClient externalTaskClient;
	private ExternalTask externalTask;
	private ExternalTaskService externalTaskService;
	
	@PostConstruct
	public void init() {
		LogUtils.warning("Gerando EXTERNAL = " + getName());
		externalTaskClient = BpmUtils.getExternalTask();
		// Subscribes to the topic named by getName(), so getName() must already return a value
		// while @PostConstruct runs. Each fetched task goes through the handler below.
		externalTaskClient.subscribe(getName())
				.handler((externalTask, externalTaskService) -> {
					// These fields are overwritten on every fetched task. getVariable and
					// getBusinessKey read the most recent task and are null before the first one
					// arrives.
					this.externalTask = externalTask;
					this.externalTaskService = externalTaskService;
					processExternalTask(externalTask, externalTaskService);
				}).open();
		LogUtils.warning("Gerado EXTERNAL = " + getName());
	}

	public abstract String getName();
	
	/**
	 * The default completes the task without writing any process variables.
	 */
	public Map<String, Object> getVariablesSave(){
		return Map.of();
	}
	
	public abstract void process();

	public void processExternalTask(ExternalTask externalTask,
			ExternalTaskService externalTaskService) {
		// process() runs before complete, so getVariablesSave can return values produced by
		// process(). Any exception reports a failure with 9999 retries and a 60000 ms retry
		// timeout.
		try {
			process();
			externalTaskService.complete(externalTask, getVariablesSave());
		} catch (Exception e) {
			externalTaskService.handleFailure(externalTask, externalTask.getId(),
					e.getMessage(), 9999, 60000L);
			e.printStackTrace();
		}
	}

	public ExternalTaskClient getExternalTaskClient() {
		return externalTaskClient;
	}

	public ExternalTask getExternalTask() {
		return externalTask;
	}

	public ExternalTaskService getExternalTaskService() {
		return externalTaskService;
	}
	
	public <T> T getVariable(String varName) {
		return externalTask.getVariable(varName);
	}
	
	/**
	 * Business Key
	 */
	public String getBusinessKey() {
		return externalTask.getBusinessKey();
	}
}
