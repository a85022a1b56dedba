/*
 * Tree node for the start page: its constructor loads the node icon and builds one StartPagePanel,
 * and later calls return both unchanged. setDescription forwards text to that panel, so the node
 * is the handle other code uses to fill the start page.
 */
package msh.app.lib.ui.panel.content.startpage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import msh.lib.base.iface.IContext;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;

public class StartPageNode extends MshTreeNode {

    private static final long serialVersionUID = 1138042069657253127L;

    private StartPagePanel contentPanel;

    private ImageIcon icon;

    // constructor

    public StartPageNode(IContext context) {
	// The image is read from the classpath on each construction, so every node holds its own icon
	// instance.
	icon = new ImageIcon(StartPageNode.class.getResource("/resources/StartPage.png"));

	// The panel is created once here and reused for the node's lifetime; getContentPanel and
	// setDescription both act on this instance.
	contentPanel = new StartPagePanel(context);
    }

    // ** public methods **

    // -- getContentPanel --

    @Override
    public IContentPanel getContentPanel() {
	return contentPanel;
    }

    // -- toString --

    @Override
    public String toString() {
	return "Start Page";
    }

    // -- getIcon --

    @Override
    public Icon getIcon() {
	return icon;
    }

    // -- setDescription --

    /**
     * @see StartPagePanel#setDescription(int, String)
     * @param line(mandatory, 1 or 2)
     * @param input(optional)
     */
    public void setDescription(int line, String input) {
	contentPanel.setDescription(line, input);
    }
}
