/*
 * Contract for a bean that wraps a TaskBpm for display. It exposes the task's id, assignee and
 * name, plus a quantity with its value, QuantityTaskType, label and unit texts. It also has a CSS
 * class for the quantity label and a list of detail beans.
 */
package com.pelredex.bpm;

import java.util.List;

public interface IBaseTaskBean extends IBaseSearch {

	String getId();

	String getAssignee();

	String getName();

	Long getQuantityValue();

	void setQuantityValue(Long quantityValue);

	QuantityTaskType getQuantityType();

	void setQuantityType(QuantityTaskType quantityType);

	String getQuantityLabel();

	void setQuantityLabel(String quantityLabel);

	String getClassCssLabelQuantity();

	List<BaseTaskDetailBean> getListDetail();

	void addDetail(BaseTaskDetailBean detail);

	TaskBpm getTask();

	void setTask(TaskBpm task);

	String getQuantityUnity();

	void setQuantityUnity(String quantityUnity);

	String getQuantityUnitys();

	void setQuantityUnitys(String quantityUnitys);
}
