/*
 * Tree node that shows a given content panel under that panel's own title, with a license icon.
 */
package msh.app.lib.ui.panel.content.license;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import msh.app.lib.settings.GetServerSettingsReq;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;

/**
 * Implementation of {@link MshTreeNode} for the license panel.
 */
public class LicenseNode extends MshTreeNode {
	public static final String ID = "license";

	private static final long serialVersionUID = -6382664709227325539L;

	/**
	 * the panel.
	 */
	private IContentPanel panel = null;

	public LicenseNode(final IContentPanel panel, GetServerSettingsReq req) {
		super();
		this.panel = panel;
	}

	@Override
	public String toString() {
		// The tree label is the panel's title, so a LicenseContentPanel2 appears as "License".
		return this.panel.getTitle();
	}

	@Override
	public IContentPanel getContentPanel() {
		return this.panel;
	}

	@Override
	public Icon getIcon() {
		// The icon is loaded again from the classpath resource on each call.
		return new ImageIcon(LicenseNode.class.getResource("/resources/License.png"));
	}
}
