/*
 * Contract for one tab of a task list over items of type E. It has a name and tab order, a search
 * that fills the list, and a task-name filter. It also has per-task actions to view the diagram,
 * execute, assign and revoke.
 */
package com.pelredex.bpm;

import com.pelredex.crud.action.IDivListFilter;
import com.pelredex.crud.search.FieldSearch;

import java.util.List;

public interface IBaseListTaskAction<E> extends IDivListFilter<E> {

	String getName();

	Integer getOrderTab();

	void executeSearch();

	List<E> getListTask();

	String getTaskNameFilter();

	void setTaskNameFilter(String taskNameFilter);

	List<String> getListTaskName();

	void viewDiagram(E task);

	void executeTask(E task);

	void assigneeExecuteTask(E task);

	void assigneeTask(E task);

	void revokeTask(E task);

	List<E> getListTaskFiltered();

	List<E> nextFourListTaskFiltered(int index);

	FieldSearch getFieldSearch(String fieldName);
}
