/*
 * A tree node that pairs a directory services content panel with a fixed icon. The constructor
 * builds the panel once from the context, server descriptor and LDAP settings. The node's display
 * text and content come from that panel.
 */
package msh.app.lib.ui.panel.content.ldap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import msh.app.lib.ldap.iface.ILdapSettings;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;

public class DirectoryServicesNode extends MshTreeNode {

	private static final long serialVersionUID = -6382664709227325539L;
	//--------------------------------------------------------------------------
	private DirectoryServicesPanel panel = null;
	/**
	 * Each node loads its own icon from the classpath.
	 */
	private ImageIcon icon = new ImageIcon(DirectoryServicesNode.class.getResource("/resources/DirectoryServices.png"));
	//--------------------------------------------------------------------------
	public DirectoryServicesNode(IContext context, IServerDesc desc, ILdapSettings settings) {
		panel = new DirectoryServicesPanel(context, desc, settings);
	}
	//--------------------------------------------------------------------------
	@Override
	public String toString() {
		// Asks the panel on every call, so the label follows its current title.
		return panel.getTitle();
	}
	//--------------------------------------------------------------------------
	@Override
	public IContentPanel getContentPanel() {
		// Returns the same instance on every call.
		return panel;
	}
	//--------------------------------------------------------------------------
	@Override
	public Icon getIcon() {
		return icon;
	}
	//--------------------------------------------------------------------------
}
