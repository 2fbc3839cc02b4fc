/*
 * Drives BpmUtils the way application code calls it, against the Camunda engine of the example
 * host, and checks each result directly through the engine API. The naSessao helper gives the
 * session-scoped UserInformation and MultiTenant beans a user and a tenant for the calls that
 * depend on them, while iniciar starts an exemploProcesso instance and resolves its id. The tests
 * cover variables at process, task, task-local and execution-local scope, task queries by tenant,
 * group and user, claiming, and the external notificar service both completing and failing.
 */
package com.pelredex.bpm.exemplo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelredex.bpm.BpmUtils;
import com.pelredex.bpm.TaskBpm;
import com.pelredex.exception.ValidationException;
import com.pelredex.tenant.MultiTenant;
import com.pelredex.user.User;
import com.pelredex.user.UserInformation;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.enterprise.inject.spi.CDI;

import org.camunda.bpm.engine.externaltask.ExternalTask;
import org.jboss.weld.context.bound.BoundLiteral;
import org.jboss.weld.context.bound.BoundSessionContext;
import org.junit.jupiter.api.Test;

/**
 * BpmUtils contra o REST do host de exemplo, como o código de uma aplicação o chama.
 */
class BpmUtilsTest extends ExemploTestBase {

	private static final String PROCESSO = "exemploProcesso";

	/**
	 * Iniciar um pedido pelo REST, com o business key e as variáveis, e devolver o id da instância
	 */
	private static String iniciar(final String businessKey, final Map<String, Object> variaveis) {
		// The lookup on the next line goes by process key and business key, and callers pass a
		// random UUID as business key, so it matches only the instance just started.
		BpmUtils.processDefinitionStartByKey(PROCESSO, businessKey, variaveis);
		return BpmUtils.getPropertyFromProcessInstance(PROCESSO, businessKey, "id");
	}

	/**
	 * Executar como o usuário e o tenant de uma sessão
	 */
	private static void naSessao(final String usuario, final String tenant, final Runnable chamada) {
		// Weld's bound session context keeps session beans in a map the caller supplies. The map
		// is associated before activation so the beans resolved below have storage, and a fresh
		// map gives each call its own empty session.
		final BoundSessionContext sessao = CDI.current().select(BoundSessionContext.class, BoundLiteral.INSTANCE).get();
		final Map<String, Object> dados = new HashMap<>();
		sessao.associate(dados);
		sessao.activate();
		try {
			// The user and tenant are set while the context is active, so the session beans
			// BpmUtils resolves during the call see these values.
			CDI.current().select(UserInformation.class).get().set(new User(usuario));
			CDI.current().select(MultiTenant.class).get().set(tenant);
			chamada.run();
		} finally {
			// Deactivation and dissociation sit in finally so a failing assertion inside the call
			// does not leave the session active for later tests.
			sessao.deactivate();
			sessao.dissociate(dados);
		}
	}

	private static List<String> ids(final List<TaskBpm> tasks) {
		return tasks.stream().map(TaskBpm::getId).collect(Collectors.toList());
	}

	@Test
	void iniciaEAlimentaOProcessoELeAsVariaveis() {
		final Date data = new Date(1700000000123L);
		final String id = iniciar(UUID.randomUUID().toString(), Map.of("idMultiTenant", "empresa1", "texto", "abc", "inteiro", 7,
				"longo", 8L, "decimal", 1.5, "logico", true, "data", data));
		final Map<String, Object> variaveis = engine().getRuntimeService().getVariables(id);
		// The expected list mixes Integer 7 and Long 8L. List.equals compares elements with
		// equals, and an Integer never equals a Long, so the assertion proves each type survived
		// the start call, not just the numeric value.
		assertEquals(List.of("abc", 7, 8L, 1.5, true, data), List.of(variaveis.get("texto"), variaveis.get("inteiro"), variaveis.get("longo"),
				variaveis.get("decimal"), variaveis.get("logico"), variaveis.get("data")));

		final String analisar = task(id, "analisar");
		// nota is set on the process instance and parecer through the task. The reads below show
		// that getVariableTask sees the instance-level nota and that getVariableProcessInstance
		// sees parecer.
		BpmUtils.setVariablesProcessInstance(id, "nota", 10L);
		BpmUtils.setVariablesTask(analisar, "parecer", "ok");
		BpmUtils.setVariablesTaskLocal(analisar, Map.of("rascunho", "sim", "pagina", 3L));
		// Execution-local variables are set through the engine directly, since only their reading
		// is under test.
		final String execucao = engine().getTaskService().createTaskQuery().taskId(analisar).singleResult().getExecutionId();
		engine().getRuntimeService().setVariablesLocal(execucao, Map.of("etapa", "analise", "tentativas", 2L));
		assertEquals("ok", BpmUtils.getVariableProcessInstance(id, "parecer"));
		assertEquals(10L, BpmUtils.getVariableProcessInstanceLong(id, "nota"));
		assertEquals("ok", BpmUtils.getVariableTask(analisar, "parecer"));
		assertEquals(10L, BpmUtils.getVariableTaskLong(analisar, "nota"));
		assertEquals("sim", BpmUtils.getVariableTaskLocal(analisar, "rascunho"));
		assertEquals(3L, BpmUtils.getVariableTaskLocalLong(analisar, "pagina"));
		// parecer was set with setVariablesTask, not locally, so the local read must come back
		// null; this keeps the two task setters apart.
		assertNull(BpmUtils.getVariableTaskLocal(analisar, "parecer"));
		assertEquals("analise", BpmUtils.getVariableExecutionLocal(execucao, "etapa"));
		assertEquals(2L, BpmUtils.getVariableExecutionLocalLong(execucao, "tentativas"));

		// Variables passed on completion must reach the instance scope, which the next line checks
		// through the engine.
		BpmUtils.complete(analisar, Map.of("aprovado", true));
		assertEquals(true, engine().getRuntimeService().getVariable(id, "aprovado"));
		// An unknown process key surfaces as ValidationException, and its message names the key.
		assertTrue(assertThrows(ValidationException.class, () -> BpmUtils.processDefinitionStartByKey("inexistente", "x", Map.of()))
				.getMessage().contains("inexistente"));
	}

	@Test
	void consultaProcessosETasksDoTenant() {
		final String businessKey = UUID.randomUUID().toString();
		final String id = iniciar(businessKey, Map.of("idMultiTenant", "empresa1", "pedido", businessKey));
		final String analisar = task(id, "analisar");
		// Two instances share the same pedido value but belong to empresa1 and empresa2. Only
		// analisar of the first gets ana as candidate user.
		final String outroTenant = task(iniciar(UUID.randomUUID().toString(), Map.of("idMultiTenant", "empresa2", "pedido", businessKey)), "analisar");
		engine().getTaskService().addCandidateUser(analisar, "ana");

		// getTaskBpm runs outside any session and reads the task's name and definition key by id.
		final TaskBpm task = BpmUtils.getTaskBpm(analisar);
		assertEquals(List.of("Analisar pedido", "analisar"), List.of(task.getName(), task.getTaskDefinitionKey()));
		assertTrue(BpmUtils.getProcessDefinitionActiveLatestVersion().contains(PROCESSO));

		naSessao("ana", "empresa1", () -> {
			assertEquals(id, BpmUtils.getPropertyFromProcessInstance(PROCESSO, Map.of("pedido", businessKey), "id"));
			// Only the empresa1 task is expected even though the empresa2 task carries the same
			// pedido, so the group query is narrowed by the session tenant. Passing two groups
			// still yields the task exactly once.
			assertEquals(List.of(analisar), ids(BpmUtils.filterCandidateGroup(List.of(PROCESSO), List.of("outros", "analistas"),
					Map.of("pedido", businessKey))));
			// A pedido value that no instance holds yields an empty list, not every task of the
			// group.
			assertEquals(List.of(), ids(BpmUtils.filterCandidateGroup(List.of(PROCESSO), List.of("analistas"), Map.of("pedido", "outro"))));
			assertTrue(ids(BpmUtils.filterCandidateUser(PROCESSO)).contains(analisar));
			assertTrue(ids(BpmUtils.filterInvolvedUser(PROCESSO)).contains(analisar));
			// After the session user claims the task, the assignee query lists it. The check after
			// the session closes confirms the assignment was stored as ana.
			BpmUtils.claim(analisar);
			assertTrue(ids(BpmUtils.filterAssignee(PROCESSO)).contains(analisar));
			// Without variable filters, the empresa2 task is still excluded.
			assertFalse(ids(BpmUtils.filterCandidateGroup(List.of(PROCESSO), List.of("analistas"))).contains(outroTenant));
		});
		assertEquals("ana", BpmUtils.getTaskBpm(analisar).getAssignee());
	}

	@Test
	void oServicoExternoCompletaATaskOuRegistraAFalha() throws Exception {
		final String businessKey = UUID.randomUUID().toString();
		final String id = iniciar(businessKey, Map.of("idMultiTenant", "empresa1"));
		final String semBusinessKey = ExemploTestBase.iniciar("empresa1");
		// Both instances pass through analisar and aprovar, so each reaches the notificar external
		// task.
		for (final String pedido : List.of(id, semBusinessKey)) {
			engine().getTaskService().complete(task(pedido, "analisar"));
			engine().getTaskService().complete(task(pedido, "aprovar"));
		}

		// The external service runs outside this thread. The loop polls history up to 120 times at
		// one second each, about two minutes, until the first instance records activity fim.
		for (int i = 0; i < 120 && engine().getHistoryService().createHistoricActivityInstanceQuery().processInstanceId(id)
				.activityId("fim").count() == 0; i++) {
			Thread.sleep(1000);
		}
		assertEquals("Cliente notificado do pedido " + businessKey,
				engine().getHistoryService().createHistoricVariableInstanceQuery().processInstanceId(id).variableName("notificacao")
						.singleResult().getValue());
		// The instance without a business key keeps its external task. Its error details carry the
		// message thrown by ExemploExternal.process, and its retries count is asserted as 9999.
		final ExternalTask falha = engine().getExternalTaskService().createExternalTaskQuery().processInstanceId(semBusinessKey).singleResult();
		assertEquals(List.of("Pedido sem business key", 9999),
				List.of(engine().getExternalTaskService().getExternalTaskErrorDetails(falha.getId()), falha.getRetries()));
	}
}
