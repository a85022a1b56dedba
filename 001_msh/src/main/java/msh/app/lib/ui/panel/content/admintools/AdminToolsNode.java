/*
 * A tree node for administration tools whose content panel is an anonymous panel that only
 * supplies the title "Tools". The same title is shown as the node's text, because toString returns
 * the panel's title.
 */
package msh.app.lib.ui.panel.content.admintools;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import msh.app.lib.settings.GetServerSettingsReq;
import msh.lib.base.iface.IContext;
import msh.lib.ui.panel.AbstractContentPanel;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;

public class AdminToolsNode extends MshTreeNode {
	private static final long serialVersionUID = -352967892012346129L;
	private AbstractContentPanel panel;
	/**
	 * The icon is loaded from the classpath once per node, when the node is created, and the same
	 * instance is returned on each call.
	 */
	private ImageIcon icon = new ImageIcon(AdminToolsNode.class.getResource("/resources/AdminTools.png"));

	public AdminToolsNode(IContext context, GetServerSettingsReq req) {
		panel = new AbstractContentPanel() {

			private static final long serialVersionUID = -7329621410583649290L;

			@Override
			public String getTitle() {
				return "Tools";
			}
		};
	}

	@Override
	public IContentPanel getContentPanel() {
		return panel;
	}

	@Override
	public String toString() {
		return panel.getTitle();
	}

	@Override
	public Icon getIcon() {
		return icon;
	}
}
