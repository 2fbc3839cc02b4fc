/*
 * Contract for a set of task-list actions bound to a user id, remembering the last tab.
 */
package com.pelredex.bpm;

import java.io.Serializable;
import java.util.Collection;

public interface IBaseCollectionTaskListAction extends Serializable {

	Collection<? extends BaseListTaskAction> getListTaskAction();

	void addListTaskAction(BaseListTaskAction listTaskAction);

	String getIdUser();

	Integer getLastTab();
}
