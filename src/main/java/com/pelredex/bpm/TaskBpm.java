/*
 * Holds one task read from JSON as a mutable bean. JSON-B fills each property through its
 * no-argument construction and setters, and the annotated field uses its own date pattern.
 */
package com.pelredex.bpm;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.json.bind.annotation.JsonbDateFormat;

/**
 * Task como o REST do Camunda retorna.
 */
public class TaskBpm implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String assignee;

	/**
	 * JSON-B parses created with this pattern: the date, a literal T, the time with milliseconds,
	 * then a numeric zone offset such as +0000. The target type keeps only the local date and
	 * time.
	 */
	@JsonbDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
	private LocalDateTime created;

	private String formKey;

	private String processDefinitionId;

	private String taskDefinitionKey;

	/**
	 * Getters and setters form matched pairs, so serialization and deserialization see the same
	 * seven properties.
	 */
	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getAssignee() {
		return assignee;
	}

	public void setAssignee(final String assignee) {
		this.assignee = assignee;
	}

	public LocalDateTime getCreated() {
		return created;
	}

	public void setCreated(final LocalDateTime created) {
		this.created = created;
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(final String formKey) {
		this.formKey = formKey;
	}

	public String getProcessDefinitionId() {
		return processDefinitionId;
	}

	public void setProcessDefinitionId(final String processDefinitionId) {
		this.processDefinitionId = processDefinitionId;
	}

	public String getTaskDefinitionKey() {
		return taskDefinitionKey;
	}

	public void setTaskDefinitionKey(final String taskDefinitionKey) {
		this.taskDefinitionKey = taskDefinitionKey;
	}
}
