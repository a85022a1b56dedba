/*
 * Tree node for one server: it holds the server descriptor, a content panel that a subclass builds
 * during construction, and a display state that picks the node's icon. Settings request results
 * arrive through setSettingsRequest, which sends them to an overridable handler by type. Error
 * results switch the state to ERROR and append the exception to the panel's trace, so the icon and
 * the trace change together.
 */
package msh.app.lib.ui.panel.content.server;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

import msh.app.lib.ServerDescTest;
import msh.app.lib.settings.GetServerSettingsReq;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;

public abstract class ServerNode extends MshTreeNode
{
	private static final long serialVersionUID = -6392141796515783470L;

	protected IServerDesc serverDesc;
	protected ContentPanelState state = ContentPanelState.NORMAL;
	protected ServerPanel panel;
	protected IContext context;

	/**
	 * Called from the base constructor, so an override runs before the subclass's own field
	 * initializers and should rely only on its argument and the context.
	 */
	protected abstract ServerPanel createContentPanel(IServerDesc desc);

	public ServerNode(IContext context, IServerDesc desc)
	{
		this.context = context;
		this.serverDesc = desc;
		this.panel = createContentPanel(desc);
	}

	/**
	 * Only stores the value; callers must trigger a repaint themselves for getIcon to show the new
	 * state.
	 */
	public void setState(ContentPanelState state)
	{
		this.state = state;
	}

	public ContentPanelState getState()
	{
		return state;
	}

	/**
	 * The address is also the key ServersNode sorts its children by, so changing this text changes
	 * their order.
	 */
	@Override
	public String toString()
	{
		return String.format("%s", serverDesc.getAddress());
	}

	public IContentPanel getContentPanel()
	{
		return panel;
	}

	@Override
	public String getTooltip()
	{
		return (this.serverDesc instanceof ServerDescTest) ? "Test Server" : "Real Server";
	}

	public IServerDesc getServerDesc()
	{
		return this.serverDesc;
	}

	/**
	 * Request types other than UPDATE and ERROR fall through the switch and are ignored.
	 */
	public void setSettingsRequest(GetServerSettingsReq req)
	{
		switch (req.getType())
		{
			case UPDATE:
				onUpdateRequest(req);
				break;
			case ERROR:
				onErrorRequest(req);
				break;
		}
	}

	/**
	 * Empty hook: subclasses override it to apply received settings.
	 */
	protected void onUpdateRequest(GetServerSettingsReq req)
	{
	}

	protected void onErrorRequest(GetServerSettingsReq req)
	{
		state = ContentPanelState.ERROR;

		panel.addMessage(req.getException());
	}

	/**
	 * States are checked in order: ERROR shows an error image, and INITIALIZING and RECEIVING_DATA
	 * share an animated loader.
	 */
	@Override
	public Icon getIcon()
	{
		String source = null;
		switch (getState())
		{
			case ERROR:
				source = "/resources/Error.png";
				break;
			case INITIALIZING:
			case RECEIVING_DATA:
				source = "/resources/ArrowLoader.gif";
				break;
			default:
				// Any state not listed above, including NORMAL, shows an icon chosen by whether
				// the descriptor is a test server. A real server gets the look and feel's
				// computer icon: the JDK no longer serves the Metal image from the classpath.
				if (!(this.serverDesc instanceof ServerDescTest)) {
					return UIManager.getIcon("FileView.computerIcon");
				}
				source = "/resources/TestServer.png";

				break;
		}
		return new ImageIcon(ServerNode.class.getResource(source));
	}

	public void addMessage(String message)
	{
		this.panel.addMessage(message);
	}

	public void clearMessages()
	{
		panel.clearMessages();
	}
}
