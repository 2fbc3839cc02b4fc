/*
 * Severity levels for a task quantity, each tied to the CSS class that getClassCss returns.
 */
package com.pelredex.bpm;

public enum QuantityTaskType {
	
	INFO("label-info"),
	SUCCESS("label-success"),
	WARNING("label-warning"),
	DANGER("label-danger");
	
	private String classCss;

	private QuantityTaskType(final String classCss) {
		this.classCss = classCss;
	}

	public String getClassCss() {
		return classCss;
	}
}
