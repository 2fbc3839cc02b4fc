package com.pelredex.bpm;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.search.FieldSearch;
import com.pelredex.crud.search.ISearch;
import com.pelredex.user.UserInformation;
import com.pelredex.util.JsfUtils;
import com.pelredex.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

/**
 * Action da lista de tasks
 *
 * @param <E> Modelo
 */
public abstract class BaseListTaskAction<E extends BaseTaskBean> implements IBaseListTaskAction<E> {

	@Inject
	private ISearch<E> search;

	@Inject
	private UserInformation userInformation;

	private String taskNameFilter;

	/**
	 * Restores the last search saved for this concrete class. In a system-test run, the search
	 * only executes if some restored filter carries an added value.
	 */
	@PostConstruct
	private void init() {

		this.getSearch().restoreLastSearch(this.getClass());

		if (!userInformation.isExecutionSystemTest() || this.getSearch().getFilters().entrySet().stream()
				.filter(m -> m.getValue().isAddedValue()).findAny().isPresent()) {
			this.executeSearch();
		}
	}

	/**
	 * Pesquisa atual
	 * 
	 * @return pesquisa
	 */
	public ISearch<E> getSearch() {
		return search;
	}

	/**
	 * Visualizar o diagrama
	 *
	 * @param task Task
	 */
	@Override
	public void viewDiagram(final E task) {
		BpmUtils.showDiagram(task.getTask().getId());
	}

	/**
	 * Executar da taksas
	 *
	 * @param taskExecute Task
	 */
	@Override
	public void executeTask(final E taskExecute) {
		// The tab is saved before the try block, so the user returns to it even when execution
		// fails.
		saveTabSession();
		try {
			// The task is reloaded, so the assignee check sees its current state rather than the
			// state when the list was loaded.
			final TaskBpm task = BpmUtils.getTaskBpm(taskExecute.getId());

			if (task.getAssignee() == null || task.getAssignee().isEmpty()) {
				throw new TaskException("Essa task precisa ser atribuída antes de ser executada");
			}

			// A task with no form key is completed here. Otherwise the user is sent to its form
			// with the task id attached.
			if (task.getFormKey() == null || task.getFormKey().isEmpty()) {
				this.endTask(task);
			} else {
				JsfUtils.redirect(adicionaParametrosTaskIdCallbackUrl(task));
			}
		} catch (final Exception ex) {
			JsfUtils.addMessageError(ex);
		}
	}

	/**
	 * Montar a url de retorno para o callback da task
	 *
	 * @param task
	 * @return
	 */
	private String adicionaParametrosTaskIdCallbackUrl(final TaskBpm task) {
		// A key of "form.xhtml" becomes "form.xhtml?taskId=7", and "form.xhtml?a=1" becomes
		// "form.xhtml?a=1&taskId=7".
		final String separador = task.getFormKey().contains("?") ? "&" : "?";
		return task.getFormKey().concat(separador).concat("taskId=").concat(task.getId());
	}

	/**
	 * Finalizar a taks
	 *
	 * @param task Task
	 */
	private void endTask(final TaskBpm task) {
		BpmUtils.complete(task.getId());
	}

	/**
	 * Iniciar a task
	 *
	 * @param task Task
	 */
	@Override
	public void assigneeExecuteTask(final E task) {
		saveTabSession();
		try {
			// This check must run before the claim, so a task already held by someone throws
			// instead of being claimed again.
			verifyTaskAssigneed(task);
			BpmUtils.claim(task.getId());

			// The form key comes from the task held by the bean, not from a reload.
			if (task.getTask().getFormKey() == null || task.getTask().getFormKey().isEmpty()) {
				BpmUtils.complete(task.getId());
			} else {
				JsfUtils.redirect(adicionaParametrosTaskIdCallbackUrl(task.getTask()));
			}
			executeSearch();
		} catch (final Exception ex) {
			JsfUtils.addMessageError(ex);
		}
	}

	/**
	 * Atribuir a task
	 * 
	 * @param task
	 */
	@Override
	public void assigneeTask(final E task) {
		saveTabSession();
		try {
			verifyTaskAssigneed(task);
			BpmUtils.claim(task.getId());
			executeSearch();
		} catch (final Exception ex) {
			JsfUtils.addMessageError(ex);
		}
	}

	/**
	 * Revogar a task
	 * 
	 * @param task
	 */
	@Override
	public void revokeTask(E task) {
		saveTabSession();
		// Unlike the other actions, this exception is not turned into a message and propagates to
		// the caller.
		if (task.getAssignee() == null || task.getAssignee().isEmpty()) {
			throw new TaskException(BundleUtils.messageBundle("message.taskNaoAtribuida"));
		}

		// Revoking stores an empty assignee, which the checks in this class treat the same as no
		// assignee.
		BpmUtils.assignee(task.getId(), "");
		executeSearch();
	}

	/**
	 * Preencher a lista
	 * 
	 */
	public void fillDataModelList() {
		userInformation.startTimeExecution();
		this.executeSearch();
		// The search is saved after it runs, so the next init restores these filters.
		search.saveLastSearch(this.getClass());
	}

	@Override
	public String getTaskNameFilter() {
		return taskNameFilter;
	}

	@Override
	public void setTaskNameFilter(String taskNameFilter) {
		this.taskNameFilter = taskNameFilter;
	}

	@Override
	public List<String> getListTaskName() {
		// Line breaks are stripped so that these names match the comparison in
		// getListTaskFiltered.
		return getListTask().stream().map(t -> t.getTask().getName().replace("\n", "")).distinct().sorted()
				.collect(Collectors.toList());
	}

	@Override
	public List<E> getListTaskFiltered() {
		return getListTask().stream().filter(
				t -> taskNameFilter == null || taskNameFilter.isEmpty() || t.getName().replace("\n", "").equals(taskNameFilter))
				.collect(Collectors.toList());
	}

	@Override
	public List<E> nextFourListTaskFiltered(int indexStart) {
		// A negative start returns an empty list.
		if (indexStart < 0) {
			return new ArrayList<>();
		}
		try {
			// The page end is capped at the list size. With 10 tasks, a start of 8 gives indexes 8
			// to 10, which is two tasks. A start of 12 makes subList throw, and that error is
			// logged and rethrown.
			int indexEnd = indexStart + 4 > this.getListTaskFiltered().size() ? this.getListTaskFiltered().size() : indexStart + 4;
			return this.getListTaskFiltered().subList(indexStart, indexEnd);
		} catch (Exception ex) {
			LogUtils.warning(ex.getMessage());
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Remover a configuração do filtro
	 * 
	 * @param attributeOrId
	 */
	public void removeColumnDataTable(String attributeOrId) {

	}

	/**
	 * Limpar todos os filtros
	 * 
	 */
	public void clearFilter() {
		search.clearFilter();

	}

	/**
	 * Lista de abas dos filtros
	 * 
	 * @return lista de abas
	 */
	public List<String> getListTabFilter() {
		return this.getSearch().abas();
	}

	/**
	 * filtros
	 * 
	 * @return Map com filtros
	 */
	public Map<String, FieldSearch> getFilters() {
		return this.getSearch().getFilters();
	}

	/**
	 * Buscar o campo de pesquisa
	 * 
	 * @param attributeOrId Valor do campo
	 * @return Retorna o objeto FieldSearch conforme atributoOrId passado
	 */
	@Override
	public FieldSearch getFieldSearch(String attributeOrId) {
		return this.getSearch().getFilters().get(attributeOrId);
	}

	/**
	 * Verificar se a task está atribuida
	 *
	 * @param task Task
	 */
	private void verifyTaskAssigneed(final E task) {
		final TaskBpm taskAtual = BpmUtils.getTaskBpm(task.getId());

		// Any non-empty assignee blocks the action, whoever that assignee is.
		if (taskAtual.getAssignee() != null && !taskAtual.getAssignee().isEmpty()) {
			throw new TaskException("Essa task já foi atribuída para outro usuário");
		}
	}

	private void saveTabSession() {
		// Stores the tab under the key that getLastTab reads.
		JsfUtils.setAttributeSession("session.task.tab", this.getOrderTab());
	}
}
