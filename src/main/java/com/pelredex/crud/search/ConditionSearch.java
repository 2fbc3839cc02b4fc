package com.pelredex.crud.search;

/**
 * Condição com que um campo de pesquisa compara o valor do modelo.
 */
public enum ConditionSearch {

	/**
	 * O texto do modelo contém o valor pesquisado
	 */
	CONTEM;

	/**
	 * Verificar se o valor do modelo passa pelo filtro
	 *
	 * @param target Valor do modelo
	 * @param value Valor pesquisado (sem valor, tudo passa)
	 * @return se passa
	 */
	public boolean validTargetValue(final Object target, final Object value) {
		if (value == null || value.toString().isEmpty()) {
			return true;
		}
		return target != null && target.toString().contains(value.toString());
	}
}
