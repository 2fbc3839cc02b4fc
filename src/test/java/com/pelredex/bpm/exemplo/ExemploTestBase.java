package com.pelredex.bpm.exemplo;

import java.util.Map;

import org.camunda.bpm.BpmPlatform;
import org.camunda.bpm.engine.ProcessEngine;
import org.junit.jupiter.api.BeforeAll;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.DomElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

/**
 * Base dos testes: o host de exemplo (subido uma vez), um navegador por usuário e o motor para preparar e conferir.
 */
public abstract class ExemploTestBase {

	/**
	 * Must match the port ExemploHost opens.
	 */
	protected static final String URL = "http://localhost:18080/";

	@BeforeAll
	static void subirHost() throws Exception {
		// Idempotent, so every test class can call it.
		ExemploHost.start();
	}

	protected static ProcessEngine engine() {
		return BpmPlatform.getDefaultProcessEngine();
	}

	/**
	 * Iniciar um pedido no tenant
	 */
	protected static String iniciar(final String tenant) {
		// Started straight on the engine, without a business key.
		return engine().getRuntimeService().startProcessInstanceByKey("exemploProcesso", Map.of("idMultiTenant", tenant)).getId();
	}

	/**
	 * Esperar o passo que falha gerar o incidente da instância
	 */
	protected static String esperarIncidente(final String processInstanceId) throws InterruptedException {
		// Up to 120 × 500 ms = 60 s; with no incident by then singleResult returns null and the
		// call fails. The configuration returned serves the tests as the failed job id.
		for (int i = 0; i < 120 && engine().getRuntimeService().createIncidentQuery().processInstanceId(processInstanceId).count() == 0; i++) {
			Thread.sleep(500);
		}
		return engine().getRuntimeService().createIncidentQuery().processInstanceId(processInstanceId).singleResult().getConfiguration();
	}

	protected static String task(final String processInstanceId, final String taskDefinitionKey) {
		return engine().getTaskService().createTaskQuery().processInstanceId(processInstanceId).taskDefinitionKey(taskDefinitionKey)
				.singleResult().getId();
	}

	/**
	 * Navegador com a sessão do usuário, aberto na página
	 */
	protected static HtmlPage abrir(final WebClient navegador, final String pagina) throws Exception {
		final HtmlPage page = navegador.getPage(URL + pagina);
		// Gives the page's scripts up to 2 s.
		navegador.waitForBackgroundJavaScript(2000);
		return page;
	}

	protected static WebClient navegador(final String usuario, final String tenant) throws Exception {
		final WebClient navegador = new WebClient();
		navegador.getOptions().setCssEnabled(false);
		// This request sets the session's user and tenant; the client keeps the session for later
		// calls.
		navegador.getPage(URL + "exemplo/aprovacao.jsf?usuario=" + usuario + "&tenant=" + tenant);
		return navegador;
	}

	/**
	 * Clicar e esperar o ajax
	 */
	protected static HtmlPage clicar(final DomElement elemento) throws Exception {
		final HtmlPage page = elemento.click();
		page.getWebClient().waitForBackgroundJavaScript(5000);
		// The click may navigate, so the current window's page is returned rather than the clicked
		// one.
		return (HtmlPage) page.getWebClient().getCurrentWindow().getEnclosedPage();
	}
}
