package msh.lib.ui.panel.iface;

/**
 * Shows one content panel at a time.
 */
public interface IContentPanelContainer {

	public void showContentPanel(IContentPanel panel);

	/**
	 * The help URL of the panel being shown, or null.
	 */
	public String getCurrentPanelOnlineHelpUrl();

}
