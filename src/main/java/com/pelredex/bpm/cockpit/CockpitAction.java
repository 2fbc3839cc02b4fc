/*
 * Conversation-scoped JSF bean that gathers every ICockpit bean available through CDI and exposes
 * them as tabs ordered by getOrderTab. It also holds the cockpit selected through setCockpit. It
 * begins and ends the CDI conversation that keeps this state across requests, and formats dates
 * for the pages.
 */
package com.pelredex.bpm.cockpit;

import com.pelredex.util.DateUtils;

import java.io.Serializable;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.enterprise.context.Conversation;
import javax.enterprise.context.ConversationScoped;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;
import javax.inject.Named;

@Named
@ConversationScoped
public class CockpitAction implements ICockpitAction, Serializable {

	private static final long serialVersionUID = 4771270804699990999L;

	@Inject
	private Conversation conversation;

	@Inject
	private Instance<ICockpit<? extends CockpitBean>> instance;

	private ICockpit cockpit;

	private List<ICockpit> listCockpit;

	@PostConstruct
	private void init() {
		// The cockpits are collected only when the conversation is transient at creation, before
		// initConversation begins it.
		if (conversation.isTransient()) {
			listCockpit = new ArrayList<>();
			instance.iterator()
					.forEachRemaining((c) -> listCockpit.add(c));
		}
	}

	@Override
	public Collection<? extends ICockpit> getListCockpit() {
		// The list is sorted anew on each call, lowest order value first.
		return listCockpit.stream()
				.sorted(Comparator.comparingInt(ICockpit::getOrderTab))
				.collect(Collectors.toList());
	}

	@Override
	public ICockpit getCockpit() {
		return cockpit;
	}

	@Override
	public void setCockpit(ICockpit cockpit) {
		this.cockpit = cockpit;
	}

	@Override
	public String redirectPageData() {
		return "dataCockpit.jsf?faces-redirect=true";
	}

	@Override
	public String formatDateTime(Date date) {
		if (date == null) {
			return "";
		}
		// Formats as day/month/year with 24-hour time; a null date gives an empty string.
		return DateUtils.toLocalDateTime(date)
				.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));
	}

	@Override
	public void initConversation() {
		// Together with the check in endConversation, this guard makes repeated calls harmless,
		// since CDI's begin throws on a long-running conversation and end throws on a transient
		// one.
		if (conversation.isTransient()) {
			conversation.begin();
		}
	}

	@Override
	public void endConversation() {
		if (!conversation.isTransient()) {
			conversation.end();
		}
	}

}
