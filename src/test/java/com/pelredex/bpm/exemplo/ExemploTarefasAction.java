package com.pelredex.bpm.exemplo;

import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.bpm.BaseCollectionTaskListAction;
import com.pelredex.bpm.BpmUtils;
import com.pelredex.tenant.MultiTenant;

import java.util.Map;
import java.util.UUID;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

/**
 * Página de tarefas do exemplo: as abas do grupo e do usuário, e o início de um pedido.
 */
@ArchViewScoped
public class ExemploTarefasAction extends BaseCollectionTaskListAction {

	/**
	 * Package-private so the tabs and the cockpit share one key.
	 */
	static final String PROCESSO = "exemploProcesso";

	private static final long serialVersionUID = 1L;

	@Inject
	private ExemploTarefasGrupo tarefasGrupo;

	@Inject
	private ExemploMinhasTarefas minhasTarefas;

	@Inject
	private MultiTenant multiTenant;

	@PostConstruct
	private void init() {
		addListTaskAction(tarefasGrupo);
		addListTaskAction(minhasTarefas);
	}

	/**
	 * Iniciar um pedido no tenant do usuário
	 */
	public void iniciarProcesso() {
		// A random business key for each start; the tenant variable keeps the task within the
		// user's tenant.
		BpmUtils.processDefinitionStartByKey(PROCESSO, UUID.randomUUID().toString(), Map.of("idMultiTenant", multiTenant.get()));
		// Every tab searches again so the new task shows without a reload.
		getListTaskAction().forEach(lista -> lista.executeSearch());
	}
}
