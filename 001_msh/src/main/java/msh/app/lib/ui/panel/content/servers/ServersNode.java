/*
 * Tree node labeled "Servers" that owns a ServersPanel built from the context, shows a fixed icon,
 * and keeps its children sorted. Each add re-sorts all children case-insensitively by their
 * toString, which for server nodes is the address.
 */
package msh.app.lib.ui.panel.content.servers;

import java.util.Collections;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import msh.lib.base.iface.IContext;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;

public class ServersNode extends MshTreeNode
{
	private static final long serialVersionUID = -6289817027882205019L;
	private IContentPanel panel = null;
	/**
	 * Loaded once per node when it is constructed, and returned unchanged by getIcon.
	 */
	private Icon icon = new ImageIcon(ServersNode.class.getResource("/resources/servers.png"));

	public ServersNode(IContext context)
	{
		panel = new ServersPanel(context);
	}

	public String toString()
	{
		return "Servers";
	}

	public IContentPanel getContentPanel()
	{
		return panel;
	}

	/**
	 * The position chosen by super.add does not last, because the full list is sorted right after.
	 * For example, adding "beta" and then "Alpha" gives the order Alpha, beta.
	 */
	@Override
	public void add(final MutableTreeNode newChild)
	{
		super.add(newChild);

		Comparator<TreeNode> comparator = new Comparator<TreeNode>()
		{
			public int compare(TreeNode o1, TreeNode o2)
			{
				return o1.toString().compareToIgnoreCase(o2.toString());
			}
		};

		Collections.sort(children, comparator);
	}

	/**
	 * Delegates to the panel, so dirtiness reflects the panel's state only.
	 */
	public boolean isDirty()
	{
		return panel.isDirty();
	}

	@Override
	public Icon getIcon()
	{
		return icon;
	}
}
