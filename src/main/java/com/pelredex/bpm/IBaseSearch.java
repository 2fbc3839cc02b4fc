package com.pelredex.bpm;

import java.io.Serializable;

/**
 * Modelo exibido nas listas com pesquisa.
 */
public interface IBaseSearch extends Serializable {
}
