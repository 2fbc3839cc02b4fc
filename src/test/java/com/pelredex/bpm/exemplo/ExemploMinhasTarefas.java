/*
 * Second tab of the example task page: executeSearch fills the list from BpmUtils.filterAssignee
 * for the example process key, and getListTask returns that list.
 */
package com.pelredex.bpm.exemplo;

import com.pelredex.bpm.BaseListTaskAction;
import com.pelredex.bpm.BpmUtils;

import java.util.List;

/**
 * Aba das tasks atribuídas ao usuário.
 */
public class ExemploMinhasTarefas extends BaseListTaskAction<ExemploTaskBean> {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until executeSearch first runs; it is only replaced by the next search.
	 */
	private List<ExemploTaskBean> listTask;

	@Override
	public String getName() {
		return "Minhas tarefas";
	}

	@Override
	public Integer getOrderTab() {
		return 2;
	}

	@Override
	public void executeSearch() {
		listTask = ExemploTaskBean.of(BpmUtils.filterAssignee(ExemploTarefasAction.PROCESSO));
	}

	@Override
	public List<ExemploTaskBean> getListTask() {
		return listTask;
	}
}
