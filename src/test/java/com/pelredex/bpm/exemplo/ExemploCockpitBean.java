package com.pelredex.bpm.exemplo;

import com.pelredex.bpm.cockpit.CockpitBean;

/**
 * Instância do processo de exemplo no cockpit.
 */
public class ExemploCockpitBean extends CockpitBean {

	/**
	 * Serializable through CockpitBean; the version id is all it declares.
	 */
	private static final long serialVersionUID = 1L;
}
