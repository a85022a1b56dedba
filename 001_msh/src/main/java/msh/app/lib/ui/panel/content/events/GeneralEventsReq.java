package msh.app.lib.ui.panel.content.events;

import java.util.List;

import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.RequestAdapter;

/**
 * Asks a server for the lines of one general events file.
 */
public class GeneralEventsReq extends RequestAdapter {

	private final String page;
	private List<String> generalEvents;

	public GeneralEventsReq(IServerDesc desc, String page) {
		super(desc);
		this.page = page;
	}

	/**
	 * The events file name, as listed by EventsCountReq.
	 */
	public String getPage() {
		return page;
	}

	public List<String> getGeneralEvents() {
		return generalEvents;
	}

	public void setGeneralEvents(List<String> value) {
		generalEvents = value;
	}
}
