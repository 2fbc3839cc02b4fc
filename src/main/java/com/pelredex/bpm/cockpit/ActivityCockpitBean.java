/*
 * Holds one activity of a process instance as an immutable record. The constructor sets every
 * field, and getters only read them back.
 */
package com.pelredex.bpm.cockpit;

import java.io.Serializable;
import java.util.Date;

/**
 * Atividade executada numa instância de processo.
 */
public class ActivityCockpitBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;

	private final String name;

	private final String type;

	/**
	 * The start and end Date objects are stored and returned without copying, so a caller that
	 * changes one changes it here too.
	 */
	private final Date start;

	private final Date end;

	public ActivityCockpitBean(final String id, final String name, final String type, final Date start, final Date end) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.start = start;
		this.end = end;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public Date getStart() {
		return start;
	}

	public Date getEnd() {
		return end;
	}
}
