package com.pelredex.bpm;

import java.io.Serializable;

/**
 * Detalhe de um modelo exibido ao usuário: campo e valor.
 */
public class BaseTaskDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String field;

	private final Object value;

	public BaseTaskDetailBean(final String field, final Object value) {
		this.field = field;
		this.value = value;
	}

	public String getField() {
		return field;
	}

	public Object getValue() {
		return value;
	}
}
