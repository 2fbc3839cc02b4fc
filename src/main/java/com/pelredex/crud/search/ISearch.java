package com.pelredex.crud.search;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Pesquisa (filtros) de uma tela.
 *
 * @param <E> Modelo
 */
public interface ISearch<E> extends Serializable {

	/**
	 * Restaurar os valores da última pesquisa da tela, guardados na sessão
	 *
	 * @param clazz Classe da tela
	 */
	void restoreLastSearch(Class<?> clazz);

	/**
	 * Guardar na sessão os valores da pesquisa da tela
	 *
	 * @param clazz Classe da tela
	 */
	void saveLastSearch(Class<?> clazz);

	/**
	 * Filtros por atributo
	 */
	Map<String, FieldSearch> getFilters();

	void clearFilter();

	/**
	 * Abas do painel de filtros
	 */
	List<String> abas();
}
