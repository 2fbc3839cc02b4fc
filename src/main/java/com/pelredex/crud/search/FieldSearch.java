package com.pelredex.crud.search;

import com.pelredex.annotation.ArchSearchField;
import com.pelredex.bundle.BundleUtils;

import java.io.Serializable;

/**
 * Campo de pesquisa e o valor informado.
 */
public class FieldSearch implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String atributo;

	private final String label;

	private final ConditionSearch condition;

	private Object value;

	public FieldSearch(final ArchSearchField field) {
		this.atributo = field.attribute();
		this.label = field.label();
		this.condition = field.type().getCondition();
	}

	public String getAtributo() {
		return atributo;
	}

	/**
	 * Rótulo do bundle
	 *
	 * @return rótulo
	 */
	public String getLabel() {
		return BundleUtils.messageBundle(label);
	}

	public ConditionSearch getCondition() {
		return condition;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(final Object value) {
		this.value = value;
	}

	/**
	 * Verificar se o valor foi preenchido
	 *
	 * @return se tem valor
	 */
	public boolean isAddedValue() {
		return value != null && !value.toString().isEmpty();
	}
}
