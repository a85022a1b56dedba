package msh.lib.ui.tree;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

import msh.lib.ui.panel.iface.IContentPanel;

/**
 * Node of the main frame tree: it names the content panel shown when it is selected, and may give
 * an icon and a tooltip (null by default: the renderer keeps its own icon and shows no tooltip).
 */
public abstract class MshTreeNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 2461906359853937617L;

	public abstract IContentPanel getContentPanel();

	public Icon getIcon() {
		return null;
	}

	public String getTooltip() {
		return null;
	}

}
