package com.pelredex.bpm.incident;

import java.util.List;

/**
 * Contract for a screen that lists incidents and processes a user-chosen subset of them.
 */
public interface IListIncidentAction {

	/**
	 * Processa os incidentes selecionados
	 */
	void processSelected();

	/**
	 * Pega todos os incidentes
	 * 
	 * @return Lista de incidentes
	 */
	List<IncidentBean> getList();

	/**
	 * Define uma lista de incidentes
	 * 
	 * @param listIncident
	 *            Lista de incidentes
	 */
	void setList(List<IncidentBean> listIncident);

	/**
	 * Pega os incidentes selecionados
	 * 
	 * @return Incidentes selecionados
	 */
	List<IncidentBean> getListSelected();

	/**
	 * Define incidentes selecionados
	 * 
	 * @param listSelected
	 *            Lista de incidentes
	 */
	void setListSelected(List<IncidentBean> listSelected);
}
