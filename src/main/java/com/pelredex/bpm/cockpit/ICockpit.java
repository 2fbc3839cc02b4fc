package com.pelredex.bpm.cockpit;

import com.pelredex.crud.action.IDivListFilter;

import java.io.Serializable;
import java.util.List;

import org.camunda.bpm.engine.history.HistoricProcessInstance;
import org.camunda.bpm.engine.runtime.ProcessInstance;

/**
 * Contract for one cockpit tab, with its search, its rows and the history of the selected
 * instance.
 */
public interface ICockpit<E> extends IDivListFilter<E>, Serializable {

	public void executeSearch();

	/**
	 * Abrir diagrama da tarefa
	 * 
	 * @param task
	 */
	public void viewDiagram(E task);

	/**
	 * Método que preenche a tabela de acordo com o critério
	 */
	public void fillDataModelList();

	/**
	 * @return the taskNameFilter
	 */
	public abstract String getTaskNameFilter();

	/**
	 * @param taskNameFilter the taskNameFilter to set
	 */
	public abstract void setTaskNameFilter(String taskNameFilter);

	/**
	 * Ordem que os cockpits serão colocados
	 */
	public Integer getOrderTab();

	/**
	 * Nome do cockpit
	 */
	public String getName();

	public List<E> getListTaskFiltered();

	/**
	 * Returns at most four rows starting at indexStart, in days order.
	 */
	public List<E> nextFourListTaskFiltered(int indexStart);

	public List<ActivityCockpitBean> getListActivity();

	public List<VariableCockpitBean> getListVariableCockpit();

	public ICockpitBean getCockpitBean();

	public void setCockpitBean(ICockpitBean cockpitBean);

	public List<E> getListCockpitBean();

	public void clearListCockpitBean();

	/**
	 * In Cockpit, an open instance becomes ANDAMENTO with days counted from its first activity.
	 */
	public void addListCockpitBean(E e, ProcessInstance processInstance);

	/**
	 * In Cockpit, a finished instance becomes FINALIZADO with days counted from its end time.
	 */
	public void addListCockpitBean(E e, HistoricProcessInstance historicProcessInstance);
	
}
