/*
 * Backs an incident list view by reading all incidents from the process engine when it is created
 * and again after each retry. Each incident becomes an IncidentBean named after the BPMN activity
 * where it occurred, and beans that fail the current search filters are dropped. Retrying sets the
 * job retries of each selected incident, keyed by its configuration value, through the
 * ManagementService. The view sets listIncident and listSelected through the setters, and the
 * injected search supplies tabs and filters.
 */
package com.pelredex.bpm.incident;

import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.action.IDivListFilter;
import com.pelredex.crud.search.ISearch;
import com.pelredex.exception.ValidationException;
import com.pelredex.util.JavaScriptUtils;
import com.pelredex.util.ReflectionUtils;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.camunda.bpm.engine.ManagementService;
import org.camunda.bpm.engine.RepositoryService;
import org.camunda.bpm.engine.RuntimeService;
import org.camunda.bpm.engine.TaskService;
import org.camunda.bpm.model.bpmn.BpmnModelInstance;
import org.camunda.bpm.model.xml.instance.ModelElementInstance;

@SuppressWarnings("serial")
@ArchViewScoped
public class ListIncidentAction implements IListIncidentAction, IDivListFilter<IncidentBean> {

	@Inject
	private TaskService taskService;
	@Inject
	private RuntimeService runtimeService;
	@Inject
	private ManagementService managementService;
	@Inject
	private RepositoryService repositoryService;
	@Inject
	private ISearch<IncidentBean> search;

	private List<IncidentBean> listIncident;

	private List<IncidentBean> listSelected;

	@PostConstruct
	private void init() {
		// Load the list at creation so the view has data before any user action.
		fillDataModelList();
	}

	@Override
	public void processSelected() {
		// An empty selection shows a header warning and aborts with a ValidationException, so no
		// job is touched and the list is not reloaded.
		if (listSelected.isEmpty()) {
			JavaScriptUtils.showMessageHeaderWarning(BundleUtils.messageBundle("label.incidente"), BundleUtils.messageBundle("message.nenhumIncidenteSelecionado"));
			throw new ValidationException(BundleUtils.messageBundle("message.nenhumIncidenteSelecionado"));
		}
		listSelected.stream().forEach(i -> {
			// The incident's configuration value is passed as the job id, and one retry lets the
			// engine run the failed job once more.
			managementService.setJobRetries(i.getConfiguration(), 1);
		});
		// Reload from the engine and reapply the filters so the list reflects the retries.
		fillDataModelList();
	}

	@Override
	public List<IncidentBean> getList() {
		return listIncident;
	}

	@Override
	public void setList(List<IncidentBean> listIncident) {
		this.listIncident = listIncident;
	}

	@Override
	public List<IncidentBean> getListSelected() {
		return listSelected;
	}

	@Override
	public void setListSelected(List<IncidentBean> listSelected) {
		this.listSelected = listSelected;
	}

	@Override
	public List<String> getListTabFilter() {
		return search.abas();
	}

	@Override
	public ISearch<IncidentBean> getSearch() {
		return search;
	}

	@Override
	public void fillDataModelList() {
		// O nome exibido é o da atividade do modelo BPMN onde o incidente ocorreu
		listIncident = runtimeService.createIncidentQuery().list().stream().map(i -> {
			// Each incident's activity is looked up in the model of its own process definition,
			// and the element's name attribute becomes the bean's name, which the name search
			// field filters on.
			BpmnModelInstance bpmnModelInstance = repositoryService.getBpmnModelInstance(i.getProcessDefinitionId());
			ModelElementInstance modelElementById = bpmnModelInstance.getModelElementById(i.getActivityId());
			return new IncidentBean(i.getConfiguration(), modelElementById.getAttributeValue("name"), i.getIncidentMessage());
		}).collect(Collectors.toList());
		// Filters run in memory on the freshly built list, so every reload starts from all
		// incidents.
		applyFilter();
	}

	@Override
	public void clearFilter() {
		// Only the search is reset, and the list keeps its contents until fillDataModelList runs
		// again.
		search.clearFilter();
	}

	@Override
	public void removeColumnDataTable(String attributeOrId) {
	}

	private void applyFilter() {
		// An incident stays only if every filter accepts the value read by reflection from its
		// attribute. With no filters, allMatch is true and nothing is removed.
		listIncident.removeIf(
		incidentBean -> !getSearch().getFilters().values().stream().allMatch(f -> f.getCondition().validTargetValue(ReflectionUtils.getValueByName(incidentBean, f.getAtributo()), f.getValue())));
	}
}
