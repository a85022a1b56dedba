/*
 * When the base TreeSelectionListener calls afterValueChanged with a node, it broadcasts
 * CmdRefresh, which the main frame answers by refreshing the tree. It then updates that node's
 * content panel.
 */
package msh.app.lib.ui.dlg.main;

import msh.app.lib.ui.commands.CmdRefresh;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.iface.IContext;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.panel.iface.IContentPanelContainer;
import msh.lib.ui.tree.MshTreeNode;
import msh.lib.ui.tree.TreeSelectionListener;

public class MainFrameTreeSelectionListener extends TreeSelectionListener {

	public MainFrameTreeSelectionListener(IContext context, IContentPanelContainer frame) {
		super(context, frame);
	}

	public void afterValueChanged(MshTreeNode node)	throws Exception {
		CommandsDispatcher.getInstance().sendCommand(new CmdRefresh());
		IContentPanel panel = node.getContentPanel();
		panel.update();
	}

}
