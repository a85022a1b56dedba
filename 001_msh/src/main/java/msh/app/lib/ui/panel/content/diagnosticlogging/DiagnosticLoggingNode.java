/*
 * A tree node for diagnostic logging that builds a DiagnosticLoggingPanel from the context, server
 * description and server config passed in. The node's text is the panel's title, and reading or
 * replacing the settings is passed straight to that panel.
 */
package msh.app.lib.ui.panel.content.diagnosticlogging;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import msh.app.lib.iface.IServerConfig;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;

public class DiagnosticLoggingNode extends MshTreeNode {

	private static final long serialVersionUID = -3226874293904860494L;
	private DiagnosticLoggingPanel panel;

	public DiagnosticLoggingNode(IContext context, IServerDesc serverDesc, IServerConfig serverConfig) {
		panel = new DiagnosticLoggingPanel(context, serverDesc, serverConfig);
	}

	@Override
	public String toString() {
		return panel.getTitle();
	}

	@Override
	public IContentPanel getContentPanel() {
		return panel;
	}

	@Override
	public Icon getIcon() {
		// A new ImageIcon is loaded from the classpath resource on every call, unlike a node that
		// keeps its icon in a field.
		return new ImageIcon(DiagnosticLoggingNode.class.getResource("/resources/DiagnosticLogging.png"));
	}

	/**
	 * The node keeps no settings of its own; the panel holds them.
	 */
	public void setSettings(IServerConfig settings) {
		panel.setSettings(settings);
	}

	public IServerConfig getSettings() {
		return panel.getSettings();
	}

}
