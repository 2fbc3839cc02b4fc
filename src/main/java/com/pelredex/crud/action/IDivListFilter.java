package com.pelredex.crud.action;

import com.pelredex.crud.search.ISearch;

import java.io.Serializable;
import java.util.List;

/**
 * Tela de lista com painel de filtros.
 *
 * @param <E> Modelo
 */
public interface IDivListFilter<E> extends Serializable {

	/**
	 * Abas do painel de filtros
	 */
	List<String> getListTabFilter();

	ISearch<E> getSearch();

	/**
	 * Pesquisar e preencher a lista
	 */
	void fillDataModelList();

	/**
	 * Reset the filter panel fields.
	 */
	void clearFilter();

	/**
	 * Remove one column of the data table, found by attribute or id.
	 */
	void removeColumnDataTable(String attributeOrId);
}
