/*
 * Checks IncidentSearch's filters: their order, the single tab, the name label, and how the text
 * condition treats empty, differently cased and null values before clearFilter resets them.
 */
package com.pelredex.crud.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelredex.bpm.BaseTaskBeanSearch;
import com.pelredex.bpm.incident.IncidentSearch;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Filtros montados pelo @ArchSearchFields do pacote do modelo e a condição dos campos.
 */
class SearchTest {

	@Test
	void filtrosDoPacoteDoModeloECondicaoDeTexto() {
		final IncidentSearch search = new IncidentSearch();
		// Copying the key set into a list fixes its iteration order, which must be name and then
		// message.
		assertEquals(List.of("name", "message"), List.copyOf(search.getFilters().keySet()));
		assertEquals(List.of("Filtro"), search.abas());
		assertEquals(List.of(), new BaseTaskBeanSearch().abas());

		final FieldSearch nome = search.getFilters().get("name");
		assertEquals("Tarefa", nome.getLabel());
		nome.setValue("");
		assertFalse(nome.isAddedValue());
		// An empty value counts as not added and accepts even a null target.
		assertTrue(nome.getCondition().validTargetValue(null, nome.getValue()));

		nome.setValue("pedido");
		assertTrue(nome.isAddedValue());
		assertTrue(nome.getCondition().validTargetValue("Registrar pedido", nome.getValue()));
		// The match is case-sensitive, so "Pedido" with a capital P fails.
		assertFalse(nome.getCondition().validTargetValue("Registrar Pedido", nome.getValue()));
		assertFalse(nome.getCondition().validTargetValue(null, nome.getValue()));

		search.clearFilter();
		assertNull(nome.getValue());
	}
}
