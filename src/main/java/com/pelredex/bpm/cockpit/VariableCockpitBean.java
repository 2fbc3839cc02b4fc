/*
 * Holds one change of a variable during an activity as an immutable record. The constructor sets
 * all five values, and getters return them unchanged.
 */
package com.pelredex.bpm.cockpit;

import java.io.Serializable;
import java.util.Date;

/**
 * Alteração de uma variável numa atividade da instância de processo.
 */
public class VariableCockpitBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Date start;

	private final String activityName;

	private final String name;

	/**
	 * typeName is stored next to value because value is a plain Object and carries no declared
	 * type of its own.
	 */
	private final String typeName;

	private final Object value;

	public VariableCockpitBean(final Date start, final String activityName, final String name, final String typeName,
			final Object value) {
		this.start = start;
		this.activityName = activityName;
		this.name = name;
		this.typeName = typeName;
		this.value = value;
	}

	public Date getStart() {
		return start;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getName() {
		return name;
	}

	public String getTypeName() {
		return typeName;
	}

	public Object getValue() {
		return value;
	}
}
