/*
 * Search specialised for CockpitBean rows, adding nothing of its own.
 */
package com.pelredex.bpm.cockpit;

import com.pelredex.crud.search.Search;

public class CockpitBeanSearch extends Search<CockpitBean> {
	
}
