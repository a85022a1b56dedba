package msh.app.lib.ui.panel.content.events;

import java.util.List;

import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.RequestAdapter;

/**
 * Asks a server for the message log names that match a filter ("*text*"; null for all).
 */
public class MessageEventsByFilterReq extends RequestAdapter {

	private final String filter;
	private List<String> messageEvents;

	public MessageEventsByFilterReq(IServerDesc desc, String filter) {
		super(desc);
		this.filter = filter;
	}

	public String getFilter() {
		return filter;
	}

	public List<String> getMessageEvents() {
		return messageEvents;
	}

	public void setMessageEvents(List<String> value) {
		messageEvents = value;
	}
}
