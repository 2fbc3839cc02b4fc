/*
 * Row contract for cockpit panels, extending IBaseSearch with status, age in days, display type
 * with its CSS class, labelled details and the process instance id.
 */
package com.pelredex.bpm.cockpit;

import com.pelredex.bpm.IBaseSearch;
import com.pelredex.bpm.QuantityTaskType;

import java.util.List;

public interface ICockpitBean extends IBaseSearch {

	public StatusType getStatus();

	public void setStatus(StatusType status);

	public Long getDays();

	public void setDays(Long days);

	public QuantityTaskType getType();

	public void setType(QuantityTaskType type);

	public String getClassCss();

	public List<CockpitDetailBean> getListDetail();
	
	public void addDetail(CockpitDetailBean detail);

	public String getProcessInstanceId();

	public void setProcessInstanceId(String processInstanceId);

}
