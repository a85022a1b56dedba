package msh.lib.ui.panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import msh.lib.base.iface.IContext;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.panel.iface.IContentPanelContainer;

/**
 * Holds the content panel of the selected tree node under a title line. The online help link
 * given by setOnlineHelpLinkRef is shown only while the current panel has a help URL.
 */
public class ContentPanelContainer extends JPanel implements IContentPanelContainer {

	private static final long serialVersionUID = -1702931651906123950L;

	private IContentPanel currentPanel = null;
	private JLabel wndLabelTitle;
	private JLabel wndLinkOnlineHelp = null;

	public ContentPanelContainer(IContext context) {
		setLayout(new BorderLayout(0, 0));
		this.wndLabelTitle = new JLabel();
		this.wndLabelTitle.setFont(this.wndLabelTitle.getFont().deriveFont(Font.BOLD, 14f));
		this.wndLabelTitle.setBorder(new EmptyBorder(8, 10, 8, 10));
		add(this.wndLabelTitle, BorderLayout.NORTH);
	}

	public void setOnlineHelpLinkRef(JLabel link) {
		this.wndLinkOnlineHelp = link;
		updateOnlineHelpLink();
	}

	/**
	 * Replaces the panel being shown; null shows nothing.
	 */
	@Override
	public void showContentPanel(IContentPanel panel) {
		if (this.currentPanel instanceof Component) {
			remove((Component) this.currentPanel);
		}
		this.currentPanel = panel;
		this.wndLabelTitle.setText(panel == null ? "" : panel.getTitle());
		if (panel instanceof Component) {
			add((Component) panel, BorderLayout.CENTER);
		}
		updateOnlineHelpLink();
		revalidate();
		repaint();
	}

	@Override
	public String getCurrentPanelOnlineHelpUrl() {
		return this.currentPanel == null ? null : this.currentPanel.getHelpUrl();
	}

	private void updateOnlineHelpLink() {
		if (this.wndLinkOnlineHelp == null) {
			return;
		}
		String url = getCurrentPanelOnlineHelpUrl();
		this.wndLinkOnlineHelp.setVisible(url != null && !url.isEmpty());
	}

}
