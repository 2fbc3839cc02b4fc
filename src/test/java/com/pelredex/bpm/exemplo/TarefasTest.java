/*
 * Browser tests of the example task page as ana in tenant empresa1. Each test starts instances
 * through the engine and finds their tasks by definition key. It then clicks buttons on task
 * cards, which are named by CSS class, and checks the assignee or the next task back in the
 * engine.
 */
package com.pelredex.bpm.exemplo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.camunda.bpm.engine.TaskService;
import org.junit.jupiter.api.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.DomElement;
import com.gargoylesoftware.htmlunit.html.DomNode;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

/**
 * Caixa de tarefas na página de exemplo.
 */
class TarefasTest extends ExemploTestBase {

	private static final String PAGINA = "exemplo/tarefas.jsf";

	private final TaskService taskService = engine().getTaskService();

	/**
	 * Cards are div.tarefa elements keyed by task id in data-id; null means the task is not on the
	 * page.
	 */
	private static DomElement tarefa(final HtmlPage page, final String taskId) {
		return page.querySelector("div.tarefa[data-id='" + taskId + "']");
	}

	/**
	 * Clicks the card button whose CSS class is the given name, such as atribuir or executar, and
	 * returns the page after the ajax wait.
	 */
	private static HtmlPage clicar(final HtmlPage page, final String taskId, final String botao) throws Exception {
		return clicar(tarefa(page, taskId).querySelector("." + botao));
	}

	private String assignee(final String taskId) {
		return taskService.createTaskQuery().taskId(taskId).singleResult().getAssignee();
	}

	@Test
	void listaAsTarefasDoTenantNasAbasEFiltraPeloNome() throws Exception {
		// Three instances: a free analisar task in empresa1, one in empresa2 that must stay
		// hidden, and one whose analisar is completed so it waits at aprovar.
		final String analisar = task(iniciar("empresa1"), "analisar");
		final String outroTenant = task(iniciar("empresa2"), "analisar");
		final String pedido = iniciar("empresa1");
		taskService.complete(task(pedido, "analisar"));
		final String aprovar = task(pedido, "aprovar");

		try (WebClient ana = navegador("ana", "empresa1")) {
			HtmlPage page = abrir(ana, PAGINA);
			// The order matches getOrderTab, which is 1 for the group tab and 2 for Minhas
			// tarefas.
			assertEquals(List.of("Tarefas do grupo", "Minhas tarefas"),
					page.querySelectorAll(".ui-tabs-nav a").stream().map(DomNode::asNormalizedText).collect(Collectors.toList()));
			assertNull(tarefa(page, outroTenant));
			assertTrue(tarefa(page, analisar).asNormalizedText().contains("Analisar pedido 0 dias Em espera"));
			assertNotNull(tarefa(page, aprovar));
			try (WebClient robo = new WebClient()) {
				assertNull(tarefa(robo.getPage(URL + PAGINA + "?usuario=robo&tenant=empresa1&robo=true"), analisar));
			}
			// The .row block holds as many cards as the first tab panel, capped at four; six cards
			// in the panel must show as four.
			assertEquals(Math.min(4, page.querySelector(".ui-tabs-panel").querySelectorAll(".tarefa").size()),
					page.querySelector(".row").querySelectorAll(".tarefa").size());

			final HtmlSelect filtro = page.querySelector(".filtroNome select");
			// Choosing a name refreshes by ajax, so the page is taken from the window after
			// waiting.
			filtro.setSelectedAttribute("Aprovar pedido", true);
			ana.waitForBackgroundJavaScript(5000);
			page = (HtmlPage) ana.getCurrentWindow().getEnclosedPage();
			assertNull(tarefa(page, analisar));
			assertNotNull(tarefa(page, aprovar));
		}
	}

	@Test
	void atribuiATarefaQueOutroUsuarioNaoPodeMaisAtribuir() throws Exception {
		final String analisar = task(iniciar("empresa1"), "analisar");

		try (WebClient ana = navegador("ana", "empresa1"); WebClient bruno = navegador("bruno", "empresa1")) {
			// Bruno's page loads before ana claims, so his card still offers atribuir when he
			// clicks it later.
			final HtmlPage paginaBruno = abrir(bruno, PAGINA);
			final HtmlPage page = clicar(abrir(ana, PAGINA), analisar, "atribuir");
			assertEquals("ana", assignee(analisar));
			// The claimed task leaves the returned page, and a fresh load shows it with revogar.
			assertNull(tarefa(page, analisar));
			assertNotNull(tarefa(abrir(ana, PAGINA), analisar).querySelector(".revogar"));

			// Bruno's late claim is refused and the assignee stays ana.
			assertTrue(clicar(paginaBruno, analisar, "atribuir").asNormalizedText().contains("Essa task já foi atribuída para outro usuário"));
			assertEquals("ana", assignee(analisar));
		}
	}

	@Test
	void executaATarefaAtribuidaOuVaiParaOFormulario() throws Exception {
		final String pedido = iniciar("empresa1");
		final String analisar = task(pedido, "analisar");

		try (WebClient ana = navegador("ana", "empresa1")) {
			// An unclaimed task cannot be executed; once it is claimed through the engine,
			// executar completes analisar and the instance moves on to aprovar.
			assertTrue(clicar(abrir(ana, PAGINA), analisar, "executar").asNormalizedText()
					.contains("Essa task precisa ser atribuída antes de ser executada"));
			taskService.claim(analisar, "ana");
			clicar(abrir(ana, PAGINA), analisar, "executar");
			final String aprovar = task(pedido, "aprovar");

			taskService.claim(aprovar, "ana");
			// For aprovar, executar opens the approval form with the task id instead of completing
			// the task.
			assertEquals(URL + "exemplo/aprovacao.jsf?taskId=" + aprovar, clicar(abrir(ana, PAGINA), aprovar, "executar").getUrl().toString());
		}
	}

	@Test
	void atribuiEExecuta() throws Exception {
		final String pedido = iniciar("empresa1");
		final String analisar = task(pedido, "analisar");

		try (WebClient ana = navegador("ana", "empresa1")) {
			clicar(abrir(ana, PAGINA), analisar, "atribuirExecutar");
			// History is queried because the completed task is no longer found by the runtime task
			// query.
			assertEquals("ana", engine().getHistoryService().createHistoricTaskInstanceQuery().taskId(analisar).singleResult().getAssignee());
			assertNotNull(task(pedido, "aprovar"));
		}
	}

	@Test
	void revogaATarefaAtribuidaERecusaANaoAtribuida() throws Exception {
		final String analisar = task(iniciar("empresa1"), "analisar");
		final String livre = task(iniciar("empresa1"), "analisar");
		taskService.claim(analisar, "ana");

		try (WebClient ana = navegador("ana", "empresa1")) {
			clicar(abrir(ana, PAGINA), analisar, "revogar");
			assertNull(assignee(analisar));
			final HtmlPage page = abrir(ana, PAGINA);
			// After revoking, the reloaded page opens on Minhas tarefas, where the freed task
			// offers atribuir again.
			assertEquals("Minhas tarefas", page.querySelector(".ui-tabs-selected a").asNormalizedText());
			assertNotNull(tarefa(page, analisar).querySelector(".atribuir"));

			// Revoking a task nobody claimed is refused with a message.
			assertTrue(clicar(page, livre, "revogar").asNormalizedText().contains("Essa task não está atribuída"));
		}
	}

	@Test
	void mostraODiagramaDaTarefa() throws Exception {
		final String analisar = task(iniciar("empresa1"), "analisar");

		try (WebClient ana = navegador("ana", "empresa1")) {
			final HtmlPage page = clicar(abrir(ana, PAGINA), analisar, "diagrama");
			// The diagram page shows the activity id and the definition XML, whose quotes appear
			// escaped in the text.
			assertEquals(URL + "bpmn/diagram.jsf?taskId=" + analisar, page.getUrl().toString());
			assertEquals("analisar", page.getElementById("atividade").asNormalizedText());
			assertTrue(page.getElementById("definicao").asNormalizedText().contains("<userTask id=\\\"analisar\\\""));
		}
	}
}
