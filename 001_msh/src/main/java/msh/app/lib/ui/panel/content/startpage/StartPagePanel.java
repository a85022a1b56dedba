/*
 * Builds a white content panel with two stacked transparent sub-panels, each holding one icon
 * label that stays hidden until setDescription gives it text. The constructor lays out each
 * sub-panel and then the outer panel with GroupLayout: the upper sub-panel is fixed at 53 pixels
 * high, the lower one takes its preferred height, and a stretchable gap of at least 188 fills the
 * space below. setDescription wraps the text in html tags and picks the label by line number.
 */
package msh.app.lib.ui.panel.content.startpage;

import java.awt.Color;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import msh.lib.base.iface.IContext;
import msh.lib.ui.panel.AbstractContentPanel;

/**
 * 
 * Start page content panel with up to two description lines, each hidden
 * until its text is set.
 * 
 */
public class StartPagePanel extends AbstractContentPanel {
    private IContext context;

    private static final long serialVersionUID = -1953376060338964527L;

    private JLabel wndLabelDescription2;
    private JLabel wndLabelDescription1;

    // -- Constructors

    public StartPagePanel(IContext context) {
	this.context = context;
	this.setBackground(Color.WHITE);

	JPanel panel = new JPanel();
	// Both sub-panels are non-opaque so the white background set above shows through them.
	panel.setOpaque(false);
	JPanel panel_1 = new JPanel();
	panel_1.setOpaque(false);

	wndLabelDescription2 = new JLabel(
		"<HTML></HTML>");
	// Hidden until text arrives, so an unused line takes no visible space and shows no stray icon.
	wndLabelDescription2.setVisible(false);
	// Keeps the text aligned with the top of the icon when the HTML text wraps onto several lines.
	wndLabelDescription2.setVerticalTextPosition(SwingConstants.TOP);
	wndLabelDescription2.setIcon(new ImageIcon(
		StartPagePanel.class.getResource("/resources/information.gif")));
	GroupLayout gl_panel_1 = new GroupLayout(panel_1);
	// A minimum width of 1 with an unbounded maximum lets the label follow the sub-panel's width
	// instead of forcing the width of its text.
	gl_panel_1.setHorizontalGroup(
		gl_panel_1.createParallelGroup(Alignment.LEADING).addGroup(gl_panel_1.createSequentialGroup().addContainerGap()
			.addComponent(wndLabelDescription2, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE).addContainerGap()));
	gl_panel_1.setVerticalGroup(
		gl_panel_1.createParallelGroup(Alignment.LEADING).addGroup(gl_panel_1.createSequentialGroup().addGap(5)
			.addComponent(wndLabelDescription2).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	panel_1.setLayout(gl_panel_1);
	GroupLayout groupLayout = new GroupLayout(this);
	// Both sub-panels share one column between container gaps and stretch to the panel's width.
	groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGroup(groupLayout
		.createSequentialGroup().addContainerGap()
		.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
			.addComponent(panel_1, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
			.addComponent(panel, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
				Short.MAX_VALUE))
		.addContainerGap()));
	// Vertical order is upper sub-panel at a fixed 53 pixels, a related gap, the lower sub-panel
	// at preferred height, then a gap of at least 188 that absorbs extra height.
	groupLayout.setVerticalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGroup(groupLayout
		.createSequentialGroup().addContainerGap()
		.addComponent(panel, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE)
		.addPreferredGap(ComponentPlacement.RELATED)
		.addComponent(panel_1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		.addContainerGap(188, Short.MAX_VALUE)));

	wndLabelDescription1 = new JLabel(
		"<HTML></HTML>");
	wndLabelDescription1.setVisible(false);
	wndLabelDescription1.setVerticalTextPosition(SwingConstants.TOP);
	wndLabelDescription1.setIcon(new ImageIcon(
		StartPagePanel.class.getResource("/resources/information.gif")));
	GroupLayout gl_panel = new GroupLayout(panel);
	gl_panel.setHorizontalGroup(
		gl_panel.createParallelGroup(Alignment.LEADING).addGroup(gl_panel.createSequentialGroup().addContainerGap()
			.addComponent(wndLabelDescription1, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE).addContainerGap()));
	// Label 1 may shrink to 1 pixel and grow to fill the fixed 53-pixel sub-panel.
	gl_panel.setVerticalGroup(
		gl_panel.createParallelGroup(Alignment.LEADING).addGroup(gl_panel.createSequentialGroup()
			.addComponent(wndLabelDescription1, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE).addContainerGap()));
	panel.setLayout(gl_panel);
	this.setLayout(groupLayout);
    }

    // ** public methods **

    // -- getTitle --

    /*
     * (non-Javadoc)
     * 
     * @see msh.lib.ui.panel.AbstractContentPanel#getTitle()
     */
    @Override
    public String getTitle() {
	return "Start Page";
    }

    @Override
    public String getHelpUrl() {
	return super.getHelpUrl();
    }

    /**
     * Allows to set description string for different lines. Only lines provided
     * in the call will be modified
     * 
     * @param line
     *            - line number, starts from 1
     * @param description
     */
    public void setDescription(int line, String description) {
	// Wrapping in html tags makes the JLabel render the text as HTML; a null description becomes
	// the text "<html>null</html>" because string concatenation turns null into "null".
	description = "<html>" + description + "</html>";
	// Each call changes only the label it names and leaves the other line as it was; for example,
	// setDescription(2, "x") shows label 2 with "<html>x</html>" and label 1 stays hidden if it
	// was never set.
	switch (line) {
	case 1:
	    wndLabelDescription1.setText(description);
	    wndLabelDescription1.setVisible(true);
	    break;
	case 2:
	    wndLabelDescription2.setText(description);
	    wndLabelDescription2.setVisible(true);
	}
    }
}
