package com.pelredex.type;

import com.pelredex.crud.search.ConditionSearch;

/**
 * Tipo do campo de pesquisa e a sua condição.
 */
public enum FieldType {

	DESCRICAO_CURTO(ConditionSearch.CONTEM),
	DESCRICAO(ConditionSearch.CONTEM);

	private final ConditionSearch condition;

	private FieldType(final ConditionSearch condition) {
		this.condition = condition;
	}

	public ConditionSearch getCondition() {
		return condition;
	}
}
