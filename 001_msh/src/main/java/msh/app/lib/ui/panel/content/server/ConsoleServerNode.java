package msh.app.lib.ui.panel.content.server;

import java.util.Enumeration;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import msh.app.lib.settings.GetServerSettingsReq;
import msh.app.lib.settings.IServerSettings;
import msh.app.lib.ui.panel.content.admintools.AdminToolsNode;
import msh.app.lib.ui.panel.content.diagnosticlogging.DiagnosticLoggingNode;
import msh.app.lib.ui.panel.content.events.EventsHistoryNode;
import msh.app.lib.ui.panel.content.ldap.DirectoryServicesNode;
import msh.app.lib.ui.panel.content.license.ConsoleLicenseContentPanel;
import msh.app.lib.ui.panel.content.license.LicenseNode;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.lib.ui.tree.MshTreeNode;

/**
 * The console's server node: it asks the server's settings service for its settings and, when
 * they arrive, shows the server's screens below it (Directory Services, Diagnostic Logging,
 * Licence, Tools, Events History).
 */
public class ConsoleServerNode extends ServerNode {

	private static final long serialVersionUID = 6016395633525474811L;

	private final DefaultTreeModel model;

	/**
	 * @param model the tree model the node is shown in; told when the node's icon or sub-nodes
	 * change
	 */
	public ConsoleServerNode(IContext context, IServerDesc desc, DefaultTreeModel model) {
		super(context, desc);
		this.model = model;
	}

	@Override
	protected ServerPanel createContentPanel(IServerDesc desc) {
		return new ServerPanel(context, desc);
	}

	/**
	 * Asks the server for its settings; the reply comes back through setSettingsRequest.
	 */
	public void connect() {
		setState(ContentPanelState.INITIALIZING);
		addMessage(String.format("Connecting to %s:%d...", serverDesc.getAddress(), serverDesc.getPort()));
		model.nodeChanged(this);
		DataDispatcher.getInstance().sendRequest(new GetServerSettingsReq(serverDesc));
	}

	@Override
	protected void onUpdateRequest(GetServerSettingsReq req) {
		removeServerNodes();
		IServerSettings settings = req.getSettings();
		add(new DirectoryServicesNode(context, serverDesc, settings.getLdapSettings()));
		add(new DiagnosticLoggingNode(context, serverDesc, settings.getServerConfig()));
		add(new LicenseNode(new ConsoleLicenseContentPanel(context, serverDesc), req));
		add(new AdminToolsNode(context, req));
		add(new EventsHistoryNode(context, serverDesc));
		setState(ContentPanelState.NORMAL);
		addMessage("Connected: settings received.");
		model.nodeStructureChanged(this);
	}

	@Override
	protected void onErrorRequest(GetServerSettingsReq req) {
		super.onErrorRequest(req);
		removeServerNodes();
		model.nodeStructureChanged(this);
	}

	/**
	 * Disposes the panels of the server's screens, so that they no longer get replies.
	 */
	public void dispose() {
		removeServerNodes();
		panel.dispose();
	}

	private void removeServerNodes() {
		Enumeration<TreeNode> nodes = children();
		while (nodes.hasMoreElements()) {
			TreeNode node = nodes.nextElement();
			if (node instanceof MshTreeNode) {
				((MshTreeNode) node).getContentPanel().dispose();
			}
		}
		removeAllChildren();
	}

}
