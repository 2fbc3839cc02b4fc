/*
 * Abstract base for a cockpit panel that lists process instances as beans of type E and reads
 * their activities and variables from the Camunda history service. Rows enter the list only
 * through the two addListCockpitBean overloads, each of which sets the instance id, an age in
 * days, a status and a display type. The injected search holds the filter state. That state is
 * restored from the last saved search at construction and saved again after each
 * fillDataModelList. The activity and variable views depend on the bean chosen through
 * setCockpitBean.
 */
package com.pelredex.bpm.cockpit;

import com.pelredex.bpm.BpmUtils;
import com.pelredex.bpm.QuantityTaskType;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.search.FieldSearch;
import com.pelredex.crud.search.ISearch;
import com.pelredex.user.UserInformation;
import com.pelredex.util.DateUtils;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.camunda.bpm.engine.HistoryService;
import org.camunda.bpm.engine.history.HistoricActivityInstance;
import org.camunda.bpm.engine.history.HistoricDetail;
import org.camunda.bpm.engine.history.HistoricProcessInstance;
import org.camunda.bpm.engine.impl.persistence.entity.HistoricDetailVariableInstanceUpdateEntity;
import org.camunda.bpm.engine.impl.persistence.entity.HistoricProcessInstanceEntity;
import org.camunda.bpm.engine.runtime.ProcessInstance;

public abstract class Cockpit<E extends CockpitBean>
		implements ICockpit<E> {

	@Inject
	private ISearch<E> search;

	@Inject
	private HistoryService historyService;

	@Inject
	private UserInformation userInformation;

	private ICockpitBean cockpitBean;

	private String taskNameFilter;

	/**
	 * Kept private: callers read it sorted or as an unmodifiable view, and change it only by clear
	 * and add.
	 */
	private List<E> listCockpitBean = new ArrayList<>();

	@PostConstruct
	private void init() {
		// Restoring before the first search makes the initial list reflect the filters this
		// concrete class saved in its previous fillDataModelList.
		search.restoreLastSearch(this.getClass());
		executeSearch();
	}

	public ISearch<E> getSearch() {
		return search;
	}

	/**
	 * Abrir diagrama da tarefa
	 * 
	 * @param task
	 */
	@Override
	public void viewDiagram(E task) {
		// The definition id is read from the historic record, so it also resolves for instances
		// that have already ended.
		final String processDefinitionId = historyService.createHistoricProcessInstanceQuery()
				.processInstanceId(task.getProcessInstanceId()).singleResult().getProcessDefinitionId();
		// Takes the first unfinished activity, or null when no activity is open.
		final String activityId = historyService.createHistoricActivityInstanceQuery()
				.processInstanceId(task.getProcessInstanceId()).unfinished().list().stream()
				.map(HistoricActivityInstance::getActivityId).findFirst().orElse(null);

		BpmUtils.showDiagram(processDefinitionId, activityId, "processInstanceId=" + task.getProcessInstanceId());
	}

	/**
	 * Método que preenche a tabela de acordo com o critério
	 */
	@Override
	public void fillDataModelList() {

		userInformation.startTimeExecution();

		executeSearch();

		// The filters are saved only after the search has run, keyed by the concrete class, which
		// is the same key init restores from.
		search.saveLastSearch(this.getClass());

	}

	/**
	 * @return the taskNameFilter
	 */
	@Override
	public String getTaskNameFilter() {
		return taskNameFilter;
	}

	/**
	 * @param taskNameFilter the taskNameFilter to set
	 */
	@Override
	public void setTaskNameFilter(String taskNameFilter) {
		this.taskNameFilter = taskNameFilter;
	}

	/**
	 * Remover coluna do painel
	 * 
	 * @param attributeOrId
	 */
	public void removeColumnDataTable(String attributeOrId) {
	}

	@Override
	public List<E> getListTaskFiltered() {
		// Builds a new list on each call, ordered by days ascending; the stored list keeps its
		// insertion order.
		return listCockpitBean.stream()
				.sorted(Comparator.comparing(CockpitBean::getDays))
				.collect(Collectors.toList());
	}

	@Override
	public List<E> nextFourListTaskFiltered(int indexStart) {
		// The end index is capped at the list size: with 10 rows and indexStart 8 it is 10, giving
		// two rows. indexStart must lie between 0 and the size, or subList throws.
		int indexEnd = indexStart + 4 > getListTaskFiltered().size() ? getListTaskFiltered().size()
				: indexStart + 4;

		return getListTaskFiltered().subList(indexStart, indexEnd);
	}

	@Override
	public List<ActivityCockpitBean> getListActivity() {
		// Requires setCockpitBean first, since the process instance id comes from the selected
		// bean; activities are returned ordered by start time.
		return historyService.createHistoricActivityInstanceQuery()
				.processInstanceId(getCockpitBean().getProcessInstanceId())
				.list().stream()
				.sorted(Comparator.comparing(HistoricActivityInstance::getStartTime))
				.map(hai -> new ActivityCockpitBean(hai.getId(),
						hai.getActivityName(),
						hai.getActivityType(),
						hai.getStartTime(),
						hai.getEndTime()))
				.collect(Collectors.toList());
	}

	@Override
	public List<VariableCockpitBean> getListVariableCockpit() {
		// For each activity, in start order, fetches its variable updates ordered by time, so the
		// result groups updates by activity and then lists them chronologically.
		return getListActivity().stream()
				.sorted(Comparator.comparing(ActivityCockpitBean::getStart))
				.flatMap(acb -> historyService.createHistoricDetailQuery()
						.activityInstanceId(acb.getId())
						.variableUpdates()
						.list()
						.stream()
						.sorted(Comparator.comparing(HistoricDetail::getTime))
						.map(hd -> {
					// The cast holds because the query was restricted with variableUpdates().
					HistoricDetailVariableInstanceUpdateEntity variableUpdate = (HistoricDetailVariableInstanceUpdateEntity) hd;
					return new VariableCockpitBean(acb.getStart(),
							acb.getName(),
							variableUpdate.getName(),
							variableUpdate.getTypeName(),
							variableUpdate.getValue());
				}))
				.collect(Collectors.toList());
	}

	@Override
	public ICockpitBean getCockpitBean() {
		return cockpitBean;
	}

	@Override
	public void setCockpitBean(ICockpitBean cockpitBean) {
		this.cockpitBean = cockpitBean;
	}

	@Override
	public List<E> getListCockpitBean() {
		// Read-only view over the live list, so later adds and clears show through it.
		return Collections.unmodifiableList(listCockpitBean);
	}

	@Override
	public void clearListCockpitBean() {
		listCockpitBean.clear();
	}

	@Override
	public void addListCockpitBean(E e, ProcessInstance processInstance) {
		e.setProcessInstanceId(processInstance.getProcessInstanceId());
		// The age counts whole days from the earliest activity start to today: an instance whose
		// first activity began three days ago gets 3.
		e.setDays(dateCreateProcess(processInstance.getProcessInstanceId())
				.until(LocalDate.now(), ChronoUnit.DAYS));
		// Running instances get ANDAMENTO with the SUCCESS type, and that type decides the row's
		// CSS class in CockpitBean.
		e.setStatus(StatusType.ANDAMENTO);
		e.setType(QuantityTaskType.SUCCESS);
		listCockpitBean.add(e);
	}

	@Override
	public void addListCockpitBean(E e, HistoricProcessInstance historicProcessInstance) {
		// The cast is needed because the event type and delete reason are read from the entity
		// class.
		HistoricProcessInstanceEntity historicProcessInstanceEntity = (HistoricProcessInstanceEntity) historicProcessInstance;

		// Details are added only for non-null, non-empty values, labelled from the message bundle.
		if(historicProcessInstanceEntity.getEventType() != null
				&& !historicProcessInstanceEntity.getEventType().isEmpty()) {
			e.addDetail(new CockpitDetailBean(BundleUtils.messageBundle("label.tipoEvento"),
					historicProcessInstanceEntity.getEventType()));			
		}
		if(historicProcessInstanceEntity.getDeleteReason() != null && !historicProcessInstanceEntity.getDeleteReason().isEmpty()) {
			e.addDetail(new CockpitDetailBean(BundleUtils.messageBundle("label.motivoExclusao"),
					historicProcessInstanceEntity.getDeleteReason()));
		}
		e.setProcessInstanceId(historicProcessInstanceEntity.getProcessInstanceId());
		// For finished instances the age counts from the end time, not from the start.
		e.setDays(DateUtils.toLocalDate(historicProcessInstance.getEndTime())
				.until(LocalDate.now(), ChronoUnit.DAYS));
		e.setStatus(StatusType.FINALIZADO);
		e.setType(QuantityTaskType.INFO);
		listCockpitBean.add(e);
	}

	public void clearFilter() {
		search.clearFilter();
	}

	private LocalDate dateCreateProcess(String processInstanceId) {
		// Takes the earliest start among the instance's historic activities; if there is no
		// activity, get() throws NoSuchElementException.
		return DateUtils.toLocalDate(historyService.createHistoricActivityInstanceQuery()
				.processInstanceId(processInstanceId)
				.list().stream()
				.min(Comparator.comparing(HistoricActivityInstance::getStartTime))
				.map(HistoricActivityInstance::getStartTime)
				.get());
	}

	public Map<String, FieldSearch> getFilters() {
		return getSearch().getFilters();
	}

	public List<String> getListTabFilter() {
		return getSearch().abas();
	}

}
