/*
 * Search type bound to ExemploTaskBean, with nothing added to the inherited Search.
 */
package com.pelredex.bpm.exemplo;

import com.pelredex.crud.search.Search;

public class ExemploTaskBeanSearch extends Search<ExemploTaskBean> {

	private static final long serialVersionUID = 1L;
}
