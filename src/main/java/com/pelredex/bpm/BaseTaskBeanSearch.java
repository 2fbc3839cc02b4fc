package com.pelredex.bpm;

import com.pelredex.crud.search.Search;

/**
 * Search da task
 */
public class BaseTaskBeanSearch extends Search<BaseTaskBean> {

}
