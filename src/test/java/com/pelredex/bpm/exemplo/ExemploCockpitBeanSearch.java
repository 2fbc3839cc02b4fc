/*
 * Search over ExemploCockpitBean, adding nothing to what Search provides.
 */
package com.pelredex.bpm.exemplo;

import com.pelredex.crud.search.Search;

public class ExemploCockpitBeanSearch extends Search<ExemploCockpitBean> {

	private static final long serialVersionUID = 1L;
}
