package com.pelredex.bpm;

/**
 * Constantes do bpm.
 */
final class BpmConstant {

	/**
	 * Task Id.
	 */
	public static final String SESSION_TASKID = "taskId";
	/**
	 * Task.
	 */
	public static final String SESSION_TASK = "task";

	/**
	 * This class only holds constants and cannot be instantiated.
	 */
	private BpmConstant() {
	}
}
