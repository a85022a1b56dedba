package msh.app.lib.ui.dlg.main;

import java.util.Enumeration;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import msh.app.lib.ui.commands.CmdAddServerNode;
import msh.app.lib.ui.commands.CmdDisconnectServer;
import msh.app.lib.ui.commands.CmdReconnectServer;
import msh.app.lib.ui.commands.CmdSelectStartPageNode;
import msh.app.lib.ui.panel.content.server.ConsoleServerNode;
import msh.app.lib.ui.panel.content.server.ServerNode;
import msh.app.lib.ui.panel.content.servers.ServersNode;
import msh.app.lib.ui.panel.content.startpage.StartPageNode;
import msh.lib.base.dispatcher.AbstractMultiDispatchListener;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.tree.MshTreeNode;

/**
 * The console's tree: a Start Page node and a Servers node, with one node per connected server
 * below Servers.
 */
public class ConsoleMainFrameTree extends MainFrameTree {

	private static final long serialVersionUID = -1637706016357318410L;

	/**
	 * The commands the base tree does not handle: removing a server and selecting the start page.
	 */
	private final class CommandsListener extends AbstractMultiDispatchListener {

		@SuppressWarnings("unused")
		private void proceed(CmdDisconnectServer cmd) {
			try {
				onDisconnectServerCmd(cmd);
			} catch (Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}

		@SuppressWarnings("unused")
		private void proceed(CmdSelectStartPageNode cmd) {
			try {
				selectNode(startPageNode);
			} catch (Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}

	}

	/**
	 * Expands a node whose children were replaced (a server whose settings arrived), once the tree
	 * itself has taken in the change.
	 */
	private final class ExpandOnStructureChange implements TreeModelListener {

		@Override
		public void treeStructureChanged(final TreeModelEvent e) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					expandPath(e.getTreePath());
				}
			});
		}

		@Override
		public void treeNodesChanged(TreeModelEvent e) {
		}

		@Override
		public void treeNodesInserted(TreeModelEvent e) {
		}

		@Override
		public void treeNodesRemoved(TreeModelEvent e) {
		}

	}

	private StartPageNode startPageNode;
	private ServersNode serversNode;
	private CommandsListener commandsListener = new CommandsListener();

	public ConsoleMainFrameTree(IContext context) {
		super(context);
		IUIEnvContext env = context.get(IUIEnvContext.class);
		startPageNode = new StartPageNode(context);
		startPageNode.setDescription(1, String.format("Welcome to %s %s.", env.getAppName(), env.getAppVersion().toString(3)));
		startPageNode.setDescription(2, "Select <b>Servers</b> and <b>Connect to server...</b> to manage a server's settings service.");
		addNode(startPageNode, false);
		serversNode = new ServersNode(context);
		addNode(serversNode, false);
		model.addTreeModelListener(new ExpandOnStructureChange());
		CommandsDispatcher.getInstance().registerHandler(commandsListener);
	}

	@Override
	protected ServersNode getServersNode() {
		return serversNode;
	}

	@Override
	protected void onAddServerNodeCmd(CmdAddServerNode cmd) {
		ConsoleServerNode node = new ConsoleServerNode(context, cmd.getServerDesc(), model);
		// ServersNode keeps its children sorted: the node's place is known once it is added.
		serversNode.add(node);
		model.nodesWereInserted(serversNode, new int[] { serversNode.getIndex(node) });
		makeVisible(new TreePath(model.getPathToRoot(node)));
		node.connect();
	}

	@Override
	protected void onReconnectServerCmd(CmdReconnectServer cmd) {
		ServerNode node = findServerNode(cmd.getServerDesc());
		if (node instanceof ConsoleServerNode) {
			node.clearMessages();
			((ConsoleServerNode) node).connect();
		}
	}

	/**
	 * Removes the server's node; when it or one of its screens was shown, the Servers list is
	 * shown instead.
	 */
	private void onDisconnectServerCmd(CmdDisconnectServer cmd) {
		ServerNode node = findServerNode(cmd.getServerDesc());
		if (node == null) {
			return;
		}
		TreePath path = new TreePath(model.getPathToRoot(node));
		if (getSelectionPath() != null && path.isDescendant(getSelectionPath())) {
			selectNode(serversNode);
		}
		model.removeNodeFromParent(node);
		if (node instanceof ConsoleServerNode) {
			((ConsoleServerNode) node).dispose();
		}
	}

	private void selectNode(MshTreeNode node) {
		setSelectionPath(new TreePath(model.getPathToRoot(node)));
	}

	/**
	 * Also disposes every node's content panel, so none of them stays registered with the
	 * dispatchers.
	 */
	@Override
	public void dispose() {
		super.dispose();
		CommandsDispatcher.getInstance().unregisterHandler(commandsListener);
		Enumeration<? extends TreeNode> nodes = ((TreeNode) model.getRoot()).children();
		while (nodes.hasMoreElements()) {
			TreeNode node = nodes.nextElement();
			if (node == serversNode) {
				for (int i = 0; i < serversNode.getChildCount(); i++) {
					TreeNode child = serversNode.getChildAt(i);
					if (child instanceof ConsoleServerNode) {
						((ConsoleServerNode) child).dispose();
					}
				}
			}
			if (node instanceof MshTreeNode) {
				((MshTreeNode) node).getContentPanel().dispose();
			}
		}
	}

}
