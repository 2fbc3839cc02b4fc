package com.pelredex.bpm.cockpit;

import com.pelredex.bpm.BaseTaskDetailBean;

/**
 * Detalhe de uma instância do cockpit: rótulo e valor.
 */
public class CockpitDetailBean extends BaseTaskDetailBean {

	private static final long serialVersionUID = 1L;

	public CockpitDetailBean(final String label, final Object value) {
		super(label, value);
	}
}
