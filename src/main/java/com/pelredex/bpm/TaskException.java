package com.pelredex.bpm;

/**
 * Erro de uma ação sobre a task.
 */
public class TaskException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public TaskException(final String message) {
		super(message);
	}
}
