package msh.app.lib.ui.panel.content.events;

import java.util.List;

import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.RequestAdapter;

/**
 * Asks a server for the lines of one settings service events file.
 */
public class SettingsEventsReq extends RequestAdapter {

	private final String page;
	private List<String> events;

	public SettingsEventsReq(IServerDesc desc, String page) {
		super(desc);
		this.page = page;
	}

	/**
	 * The events file name, as listed by EventsCountReq.
	 */
	public String getPage() {
		return page;
	}

	public List<String> getEvents() {
		return events;
	}

	public void setEvents(List<String> value) {
		events = value;
	}
}
