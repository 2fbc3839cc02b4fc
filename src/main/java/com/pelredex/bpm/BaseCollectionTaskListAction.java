/*
 * Keeps the task-list actions shown as tabs, returns them ordered by tab number, and gives the
 * current user's id and the last tab remembered in the session.
 */
package com.pelredex.bpm;

import com.pelredex.user.UserInformation;
import com.pelredex.util.JsfUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

public abstract class BaseCollectionTaskListAction implements IBaseCollectionTaskListAction {

	@Inject
	private UserInformation userInformation;

	private final List<BaseListTaskAction> listTaskAction = new ArrayList<>();

	@Override
	public Collection<? extends BaseListTaskAction> getListTaskAction() {
		// Each call sorts a new list, so the stored list keeps its insertion order.
		return listTaskAction.stream().sorted(Comparator.comparingInt(IBaseListTaskAction::getOrderTab))
				.collect(Collectors.toList());
	}

	@Override
	public void addListTaskAction(BaseListTaskAction baseListTaskAction) {
		this.listTaskAction.add(baseListTaskAction);

	}

	@Override
	public String getIdUser() {
		return userInformation.get().getId().toString();
	}

	@Override
	public Integer getLastTab() {
		Integer tab = (Integer) JsfUtils.getAttributeSession("session.task.tab");
		// A missing or zero session value falls back to tab 1. The list actions write this
		// attribute before each task operation.
		return tab == null || tab == 0 ? 1 : tab;

	}
}
