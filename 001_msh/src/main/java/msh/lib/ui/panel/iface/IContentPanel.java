package msh.lib.ui.panel.iface;

import msh.lib.base.MshException;
import msh.lib.ui.ContentPanelState;

/**
 * A panel shown on the right of the main frame for the selected tree node.
 */
public interface IContentPanel {

	public String getTitle();

	/**
	 * Null or empty when the panel has no online help.
	 */
	public String getHelpUrl();

	/**
	 * Called each time the panel's node is selected.
	 */
	public void update() throws Exception;

	public void dispose();

	public boolean isDirty();

	public ContentPanelState getState();

	public void setState(ContentPanelState state);

	public void setState(ContentPanelState state, MshException ex);

}
