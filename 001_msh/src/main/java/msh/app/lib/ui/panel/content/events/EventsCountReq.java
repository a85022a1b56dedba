package msh.app.lib.ui.panel.content.events;

import java.util.List;

import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.RequestAdapter;

/**
 * Asks a server for its event lists: the general and settings event files (one per page) and the
 * names of the message event logs.
 */
public class EventsCountReq extends RequestAdapter {

	private List<String> generalEventsPageCount;
	private List<String> settingsEventsPageCount;
	private List<String> messageEvents;

	public EventsCountReq(IServerDesc desc) {
		super(desc);
	}

	public List<String> getGeneralEventsPageCount() {
		return generalEventsPageCount;
	}

	public void setGeneralEventsPageCount(List<String> value) {
		generalEventsPageCount = value;
	}

	public List<String> getSettingsEventsPageCount() {
		return settingsEventsPageCount;
	}

	public void setSettingsEventsPageCount(List<String> value) {
		settingsEventsPageCount = value;
	}

	public List<String> getMessageEvents() {
		return messageEvents;
	}

	public void setMessageEvents(List<String> value) {
		messageEvents = value;
	}
}
