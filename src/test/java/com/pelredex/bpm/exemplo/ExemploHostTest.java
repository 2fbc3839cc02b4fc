/*
 * Checks that the example host answers. The engine-rest engine list names the default engine, the
 * module pages load with status 200 for a logged-in browser, and an anonymous browser gets 401.
 */
package com.pelredex.bpm.exemplo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.gargoylesoftware.htmlunit.FailingHttpStatusCodeException;
import com.gargoylesoftware.htmlunit.WebClient;

class ExemploHostTest extends ExemploTestBase {

	@Test
	void hostSobeComRestEPaginas() throws Exception {
		try (WebClient navegador = navegador("ana", "empresa1")) {
			assertTrue(navegador.getPage(URL + "engine-rest/engine").getWebResponse().getContentAsString().contains("default"));
			for (final String pagina : new String[] {"exemplo/tarefas.jsf", "cockpit/cockpit.jsf", "incident/listIncident.jsf", "bpmn/deploy.jsf"}) {
				assertEquals(200, abrir(navegador, pagina).getWebResponse().getStatusCode(), pagina);
			}
		}
		// A plain WebClient carries no login, so LoginFilter refuses the page and HtmlUnit throws
		// on the 401 status.
		try (WebClient anonimo = new WebClient()) {
			assertEquals(401, assertThrows(FailingHttpStatusCodeException.class,
					() -> anonimo.getPage(URL + "exemplo/tarefas.jsf")).getStatusCode());
		}
	}
}
