/*
 * Draws each tree row by letting a DefaultTreeCellRenderer fill in a label, then placing that
 * label in a new transparent panel. The panel carries the node's tooltip and, when the row is
 * selected, the selection background. MshTreeNode values supply their own icon and tooltip. Image
 * icons get a shared observer that repaints the tree as animation frames arrive. Any error is
 * logged and the row gets null.
 */
package msh.app.lib.ui.dlg.main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import msh.lib.base.iface.IContext;
import msh.lib.base.log.iface.ILogger;
import msh.lib.ui.tree.MshTreeNode;

public class MainFrameTreeRenderer implements TreeCellRenderer {

	
	private final class IconImageObserver implements ImageObserver {

		private JTree tree = null;
		
		public IconImageObserver() {}
		public void setTree(JTree tree) {
			this.tree = tree;
		}
		@Override
		public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) {
			// Repaints on each new frame or completed image. Returning false once ALLBITS or ABORT
			// is set tells the image that no more updates are needed.
			if (((infoflags & (FRAMEBITS | ALLBITS)) != 0) && (tree != null)) {
				tree.repaint();
			}
			return (infoflags & (ALLBITS | ABORT)) == 0;
		}
		
	}
	
	
	private IContext context;	
	private DefaultTreeCellRenderer defaultRenderer = new DefaultTreeCellRenderer();
	/**
	 * One observer serves all icons and repaints the last tree passed to setTree.
	 */
	private IconImageObserver observer = new IconImageObserver();		
	
	public MainFrameTreeRenderer(IContext context) {		
		this.context = context;		
	}
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,	int row, boolean hasFocus) {
		
		try {
		
			if (tree == null) {
				return null;
			}
			
			String tooltip = null;		
			Component cmp = defaultRenderer.getTreeCellRendererComponent (tree, value, selected, expanded, leaf, row, hasFocus);		
			// DefaultTreeCellRenderer returns itself, a JLabel, with its default leaf or folder
			// icon already set. The label is made non-opaque so the wrapping panel's background
			// shows through.
			JLabel label = (JLabel) cmp;						
			label.setOpaque(false);		
						
			if (value instanceof MshTreeNode) {
				MshTreeNode tn = (MshTreeNode) value;				
				
				Icon icon = tn.getIcon();
				if (icon instanceof ImageIcon) {
					observer.setTree(tree);
					((ImageIcon) icon).setImageObserver(observer);
				}
				
				// With no node icon, the default renderer's icon stays.
				if (icon != null) {							
					label.setIcon(icon);
				}
				
				tooltip = tn.getTooltip();
			}		
			
			JPanel panel = new JPanel();									
			panel.setLayout(new BorderLayout());
			panel.add(label);	
			
			
			panel.setOpaque(false);
			if (selected) {							
				panel.setOpaque(true);
				panel.setBackground(UIManager.getColor("Tree.selectionBackground"));					
			}
						
			panel.setToolTipText(tooltip);
			
			return panel;
		} catch (Exception ex) {
			if (context != null) {
				ILogger logger = context.get(ILogger.class);
				if (logger != null) {
					logger.exception(ex);
				}
			}
			return null;
		}
	}

}
