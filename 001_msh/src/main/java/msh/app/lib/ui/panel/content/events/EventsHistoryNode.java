package msh.app.lib.ui.panel.content.events;

import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;

/**
 * Tree node of a server's events history: message events shown as HTML, general and settings
 * service events.
 */
public class EventsHistoryNode extends MshTreeNode {

	private static final long serialVersionUID = -2035968419473650528L;

	private EventsHistoryPanel panel;

	public EventsHistoryNode(IContext context, IServerDesc desc) {
		panel = new EventsHistoryPanel(context, desc, new TransformXmlMessageLogToHtml());
	}

	@Override
	public String toString() {
		return panel.getTitle();
	}

	@Override
	public IContentPanel getContentPanel() {
		return panel;
	}

}
