/*
 * First tab of the example task page: executeSearch fills the list from
 * BpmUtils.filterCandidateGroup for the example process key and the group "analistas", and
 * getListTask returns that list.
 */
package com.pelredex.bpm.exemplo;

import com.pelredex.bpm.BaseListTaskAction;
import com.pelredex.bpm.BpmUtils;

import java.util.List;

/**
 * Aba das tasks livres do grupo analistas.
 */
public class ExemploTarefasGrupo extends BaseListTaskAction<ExemploTaskBean> {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until executeSearch first runs, then kept until the next search replaces it.
	 */
	private List<ExemploTaskBean> listTask;

	@Override
	public String getName() {
		return "Tarefas do grupo";
	}

	@Override
	public Integer getOrderTab() {
		return 1;
	}

	@Override
	public void executeSearch() {
		listTask = ExemploTaskBean.of(BpmUtils.filterCandidateGroup(List.of(ExemploTarefasAction.PROCESSO), List.of("analistas")));
	}

	@Override
	public List<ExemploTaskBean> getListTask() {
		return listTask;
	}
}
