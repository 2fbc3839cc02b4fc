/*
 * Loads the cockpit page in an HtmlUnit browser logged in as ana of empresa1 and checks what
 * ExemploCockpit lists. It covers the state and age of a running and a deleted instance, filtering
 * by instance id and clearing the filter, the detail page with activities and variables, and the
 * diagram link. Each instance is located by its div.instancia element, whose data-id equals the
 * process instance id.
 */
package com.pelredex.bpm.exemplo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.DomElement;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

/**
 * Cockpit dos pedidos de exemplo.
 */
class CockpitTest extends ExemploTestBase {

	private static final String PAGINA = "cockpit/cockpit.jsf";

	private static DomElement instancia(final HtmlPage page, final String id) {
		// Returns null when the page does not list the instance, which the filter checks rely on.
		return page.querySelector("div.instancia[data-id='" + id + "']");
	}

	@Test
	void listaAsInstanciasEmAndamentoEFinalizadasEFiltra() throws Exception {
		final String andamento = iniciar("empresa1");
		final String finalizada = iniciar("empresa1");
		esperarIncidente(finalizada);
		// Deleting with a reason ends the instance, so it is listed among finished ones with that
		// text as the deletion motive.
		engine().getRuntimeService().deleteProcessInstance(finalizada, "Pedido cancelado");

		try (WebClient ana = navegador("ana", "empresa1")) {
			HtmlPage page = abrir(ana, PAGINA);
			assertEquals("Pedidos", page.querySelector(".ui-tabs-nav a").asNormalizedText());
			assertTrue(instancia(page, andamento).asNormalizedText().contains("ANDAMENTO 0 dias"));
			assertTrue(instancia(page, finalizada).asNormalizedText().replace('\n', ' ').contains("FINALIZADO 0 dias Motivo da exclusão: Pedido cancelado"));

			((HtmlInput) page.querySelector(".filtro-processInstanceId")).setValueAttribute(finalizada);
			// The filter holds the full id of the finished instance. CONTEM keeps only ids
			// containing that value, so the running instance drops out.
			page = clicar(page.querySelector(".filtrar"));
			assertNull(instancia(page, andamento));
			// A fresh load of the page in the same browser still lists the finished instance,
			// while the filtered page from before still lacks the running one.
			assertNotNull(instancia(abrir(ana, PAGINA), finalizada));
			assertNull(instancia(page, andamento));

			// Clearing empties the filter value, and an empty value lets every instance through
			// again.
			page = clicar(page.querySelector(".limpar"));
			assertNotNull(instancia(page, andamento));
		}
	}

	@Test
	void abreAInstanciaComAtividadesEVariaveis() throws Exception {
		final String id = iniciar("empresa1");
		// Submitting the form completes analisar with parecer, so aprovar becomes the next
		// activity and parecer shows in the variables table under Analisar pedido.
		engine().getFormService().submitTaskForm(task(id, "analisar"), Map.of("parecer", "favorável"));

		try (WebClient ana = navegador("ana", "empresa1")) {
			HtmlPage page = clicar(instancia(abrir(ana, PAGINA), id).querySelector(".abrir"));
			assertTrue(page.getUrl().toString().startsWith(URL + "cockpit/dataCockpit.jsf?cid="));
			final String atividades = page.getElementById("form:atividades").asNormalizedText().replace('\t', ' ');
			// analisar must come before aprovar in the activity table. Tabs between cells are
			// replaced by spaces so the expected row text matches.
			assertTrue(atividades.indexOf("Analisar pedido userTask") < atividades.indexOf("Aprovar pedido userTask"), atividades);
			assertTrue(page.getElementById("form:variaveis").asNormalizedText().replace('\t', ' ').contains("Analisar pedido parecer string favorável"));

			page = clicar(page.getElementById("form:voltar"));
			assertEquals(URL + PAGINA, page.getUrl().toString());
		}
	}

	@Test
	void mostraODiagramaDaInstancia() throws Exception {
		final String id = iniciar("empresa1");

		try (WebClient ana = navegador("ana", "empresa1")) {
			final HtmlPage page = clicar(instancia(abrir(ana, PAGINA), id).querySelector(".diagrama"));
			assertEquals(URL + "bpmn/diagram.jsf?processInstanceId=" + id, page.getUrl().toString());
			// A new instance waits at analisar, which the diagram page shows as its current
			// activity.
			assertEquals("analisar", page.getElementById("atividade").asNormalizedText());
			assertTrue(page.getElementById("definicao").asNormalizedText().contains("exemploProcesso"));
		}
	}
}
