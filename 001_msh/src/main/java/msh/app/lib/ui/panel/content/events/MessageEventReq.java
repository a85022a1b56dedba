package msh.app.lib.ui.panel.content.events;

import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.RequestAdapter;

/**
 * Asks a server for one message event: its XML log and, when it was dumped, the message body.
 */
public class MessageEventReq extends RequestAdapter {

	private String id;
	private String value;
	private String body;

	public MessageEventReq(IServerDesc desc) {
		super(desc);
	}

	/**
	 * The message log file name, as listed in the message events table.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The XML log of the message.
	 */
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * The message body, or null when none was stored.
	 */
	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
