/*
 * Feeds the Pedidos tab of the cockpit, which is placed at order 1. Each search clears the list,
 * then adds running exemploProcesso instances followed by finished historic ones, keeping only
 * those whose id passes the processInstanceId filter.
 */
package com.pelredex.bpm.exemplo;

import com.pelredex.bpm.cockpit.Cockpit;
import com.pelredex.crud.search.FieldSearch;

import javax.inject.Inject;

import org.camunda.bpm.engine.HistoryService;
import org.camunda.bpm.engine.RuntimeService;

/**
 * Cockpit dos pedidos de exemplo: os em andamento e os finalizados, filtrados pela instância.
 */
public class ExemploCockpit extends Cockpit<ExemploCockpitBean> {

	private static final long serialVersionUID = 1L;

	@Inject
	private RuntimeService runtimeService;

	@Inject
	private HistoryService historyService;

	@Override
	public Integer getOrderTab() {
		return 1;
	}

	@Override
	public String getName() {
		return "Pedidos";
	}

	@Override
	public void executeSearch() {
		// The filter's CONTEM condition lets everything through when the value is null or empty.
		// With value abc, only ids containing abc are added.
		final FieldSearch instancia = getFilters().get("processInstanceId");

		clearListCockpitBean();
		runtimeService.createProcessInstanceQuery().processDefinitionKey(ExemploTarefasAction.PROCESSO).list().stream()
				.filter(p -> instancia.getCondition().validTargetValue(p.getId(), instancia.getValue()))
				.forEach(p -> addListCockpitBean(new ExemploCockpitBean(), p));
		// finished() returns only ended instances, so none repeats a running instance added above.
		historyService.createHistoricProcessInstanceQuery().processDefinitionKey(ExemploTarefasAction.PROCESSO).finished().list().stream()
				.filter(h -> instancia.getCondition().validTargetValue(h.getId(), instancia.getValue()))
				.forEach(h -> addListCockpitBean(new ExemploCockpitBean(), h));
	}
}
