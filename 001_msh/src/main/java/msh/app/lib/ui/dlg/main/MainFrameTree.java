/*
 * Provides the main window's navigation tree: a hidden root with nodes added by subclasses, a
 * selection listener tied to the content container, and two dispatcher listeners. The constructor
 * registers a command listener that forwards CmdAddServerNode and CmdReconnectServer to abstract
 * hooks. It also registers a data listener that routes each GetServerSettingsReq to the ServerNode
 * whose descriptor matches. dispose undoes both registrations. Subclasses provide the servers node
 * that findServerNode searches.
 */
package msh.app.lib.ui.dlg.main;

import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import msh.app.lib.settings.GetServerSettingsReq;
import msh.app.lib.ui.commands.CmdAddServerNode;
import msh.app.lib.ui.commands.CmdReconnectServer;
import msh.app.lib.ui.panel.content.server.ServerNode;
import msh.app.lib.ui.panel.content.servers.ServersNode;
import msh.lib.base.dispatcher.AbstractMultiDispatchListener;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IDisposable;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.lib.ui.panel.iface.IContentPanelContainer;
import msh.lib.ui.tree.MshTreeNode;

public abstract class MainFrameTree extends JTree implements IDisposable {

	
	private static final long serialVersionUID = -8794978152604546109L;
	
	protected IContext context;
	
		
	
	
	
	
	
	/**
	 * Its proceed methods have no direct caller here, hence the unused suppression. Failures in
	 * the subclass hooks are shown to the user instead of being returned to the dispatcher.
	 */
	private final class CommandsListener extends AbstractMultiDispatchListener {		
		
		@SuppressWarnings("unused")
		private void proceed(CmdAddServerNode cmd) {
			try {		
				onAddServerNodeCmd(cmd);				
			} catch (Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}			
		}
		
		@SuppressWarnings("unused")
		private void proceed(CmdReconnectServer cmd) {
			try {
				onReconnectServerCmd(cmd);
			} catch (Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}
		
	}
	
	// Hands incoming server settings requests to the matching server node.
	private final class DataListener extends AbstractMultiDispatchListener {
		
		/**
		 * Synchronized on the DataListener instance, so concurrent requests are handled one at a
		 * time. A request for a server with no matching node is dropped without notice.
		 */
		@SuppressWarnings("unused")
		private synchronized void proceed(GetServerSettingsReq req) {
			try {
				ServerNode node = findServerNode(req.getServerDesc());
				if (node == null) {
					return;
				}
				node.setSettingsRequest(req);
			} catch (Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}
		
	}
	
	private DefaultMutableTreeNode   root;
	protected DefaultTreeModel model;		
	private   MainFrameTreeSelectionListener selectionListener = null;
	
	private   CommandsListener commandsListener = new CommandsListener();
	private   DataListener dataListener = new DataListener();
	

	
	
	
	
	
	
	protected abstract void onAddServerNodeCmd(CmdAddServerNode cmd);
	
	protected abstract void onReconnectServerCmd(CmdReconnectServer cmd);
	
	
	protected abstract ServersNode getServersNode();
	
	
	public MainFrameTree(IContext context) {
		
		
		this.context = context;
		// setRootVisible below hides the root, so its label is never drawn and the top-level nodes
		// are its children.
		root = new DefaultMutableTreeNode("XXX");
		model = new DefaultTreeModel(root);
		
		setModel(model);	
		setRootVisible(false);		
		getSelectionModel().setSelectionMode	(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setEditable(false);		
		setRowHeight(20);
		setFocusable(true);		
		setBorder(new EmptyBorder(10, 10, 10, 10));
		setCellRenderer(new MainFrameTreeRenderer(context));
		
		// Both listeners stay registered until dispose is called.
		CommandsDispatcher.getInstance().registerHandler(commandsListener);
		
		
		DataDispatcher.getInstance().registerSender(dataListener);
		
	}
	
	
	@Override
	public void dispose() {
		
		if (selectionListener != null) {
			removeTreeSelectionListener(selectionListener);
		}
		
		CommandsDispatcher.getInstance().unregisterHandler(commandsListener);
		DataDispatcher.getInstance().unregisterSender(dataListener);
		
	}
	
	public void addNode(MshTreeNode	node, boolean select) {
		// Appends the node after the last existing child. insertNodeInto fires the model event the
		// view needs, and makeVisible expands the new node's ancestors.
		model.insertNodeInto(node, root, root.getChildCount());
		makeVisible(new TreePath(model.getPathToRoot(node)));
	}	
	
	public void setContentPanelRef(IContentPanelContainer frame) {
		// Removes the previous listener, so repeated calls leave exactly one selection listener.
		if (selectionListener != null) {
			removeTreeSelectionListener(selectionListener);
		}
		selectionListener = new MainFrameTreeSelectionListener(context, frame);
		addTreeSelectionListener(selectionListener);
	}
	protected ServerNode findServerNode(IServerDesc desc) {
		ServersNode servers = getServersNode();		
		for (int i=0; i<servers.getChildCount(); i++) {
			TreeNode node = servers.getChildAt(i);
			if (node instanceof ServerNode) {
				ServerNode serverNode = (ServerNode) node;
				// Matches by reference, so a different descriptor object with equal contents is
				// not found. Only direct children of the servers node are searched, and null is
				// returned if none match.
				if (serverNode.getServerDesc() == desc) {
					return serverNode;
				}
			}
		}
		return null;
	}
	

}
