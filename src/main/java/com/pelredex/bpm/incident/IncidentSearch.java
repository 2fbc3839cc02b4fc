/*
 * Specializes the generic Search for IncidentBean without adding any members.
 */
package com.pelredex.bpm.incident;

import com.pelredex.crud.search.Search;

@SuppressWarnings("serial")
public class IncidentSearch extends Search<IncidentBean> {

}
