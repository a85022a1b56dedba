package msh.lib.ui.tree;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.panel.iface.IContentPanelContainer;

/**
 * Shows the selected MshTreeNode's content panel in the container, then calls afterValueChanged.
 * Selections of other nodes, and clearing the selection, are ignored. Exceptions go to the
 * context's IUIMessageHandler.
 */
public abstract class TreeSelectionListener implements javax.swing.event.TreeSelectionListener {

	protected IContext context;
	protected IContentPanelContainer container;

	public TreeSelectionListener(IContext context, IContentPanelContainer container) {
		this.context = context;
		this.container = container;
	}

	public abstract void afterValueChanged(MshTreeNode node) throws Exception;

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		try {
			TreePath path = e.getNewLeadSelectionPath();
			if (path == null || !(path.getLastPathComponent() instanceof MshTreeNode)) {
				return;
			}
			MshTreeNode node = (MshTreeNode) path.getLastPathComponent();
			this.container.showContentPanel(node.getContentPanel());
			afterValueChanged(node);
		} catch (Exception ex) {
			this.context.get(IUIMessageHandler.class).showException(ex);
		}
	}

}
