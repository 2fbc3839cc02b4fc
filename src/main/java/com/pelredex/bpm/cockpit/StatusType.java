/*
 * Row status: Cockpit sets ANDAMENTO for running instances and FINALIZADO for historic ones.
 */
package com.pelredex.bpm.cockpit;

public enum StatusType {
	ANDAMENTO, FINALIZADO
}
