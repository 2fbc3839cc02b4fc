/*
 * Contract for the cockpit page controller: tab list, selected cockpit, navigation outcome, date
 * formatting and conversation control.
 */
package com.pelredex.bpm.cockpit;

import java.util.Collection;
import java.util.Date;

public interface ICockpitAction {

	public Collection<? extends ICockpit> getListCockpit();

	public ICockpit getCockpit();

	public void setCockpit(ICockpit cockpit);

	public String redirectPageData();

	public String formatDateTime(Date date);

	public void initConversation();

	public void endConversation();
	
}
