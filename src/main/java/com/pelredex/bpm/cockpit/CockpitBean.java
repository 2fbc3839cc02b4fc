/*
 * Holds the shared state of a cockpit row: process instance id, age in days, status, display type
 * and a list of labelled details. Cockpit fills these fields when it adds a row; status and days
 * stay null until then.
 */
package com.pelredex.bpm.cockpit;

import com.pelredex.annotation.ArchTaskBean;
import com.pelredex.bpm.QuantityTaskType;

import java.util.ArrayList;
import java.util.List;

@ArchTaskBean
public abstract class CockpitBean implements ICockpitBean {

	private String processInstanceId;
	
	/**
	 * Defaults to SUCCESS, so getClassCss works before any setType call.
	 */
	private QuantityTaskType type = QuantityTaskType.SUCCESS;

	private List<CockpitDetailBean> listDetail = new ArrayList<>();

	private StatusType status;

	private Long days;

	/**
	 * @return the days
	 */
	@Override
	public Long getDays() {
		return days;
	}

	/**
	 * @param days the days to set
	 */
	@Override
	public void setDays(Long days) {
		this.days = days;
	}

	@Override
	public QuantityTaskType getType() {
		return type;
	}

	@Override
	public void setType(QuantityTaskType type) {
		this.type = type;
	}

	@Override
	public StatusType getStatus() {
		return status;
	}

	@Override
	public void setStatus(StatusType status) {
		this.status = status;
	}

	@Override
	public String getClassCss() {
		return type.getClassCss();
	}

	@Override
	public List<CockpitDetailBean> getListDetail() {
		// Returns the backing list itself, so changes made by callers affect this bean.
		return listDetail;
	}
	
	@Override
	public void addDetail(CockpitDetailBean detail) {
		listDetail.add(detail);
	}
	
	/**
	 * @return the processInstanceId
	 */
	@Override
	public String getProcessInstanceId() {
		return processInstanceId;
	}

	/**
	 * @param processInstanceId the processInstanceId to set
	 */
	@Override
	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}
	
}
