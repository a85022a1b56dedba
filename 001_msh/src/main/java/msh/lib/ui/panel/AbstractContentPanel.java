package msh.lib.ui.panel;

import javax.swing.JPanel;

import msh.lib.base.MshException;
import msh.lib.base.dispatcher.MultiMethodEx;
import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.dispatcher.iface.IDispatchListener;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.panel.iface.IContentPanel;

/**
 * Base of the content panels. Commands and data requests that reach the panel through invoke
 * (CommandsDispatcher, DataDispatcher) go to the subclass's receive(X) overload that fits them,
 * of any visibility; those without one are ignored.
 */
public abstract class AbstractContentPanel extends JPanel implements IContentPanel, IDispatchListener {

	private static final long serialVersionUID = 8019474395120851725L;

	protected ContentPanelState state = ContentPanelState.NORMAL;
	/**
	 * The exception given with the last setState(.., MshException); null when the last state was
	 * set without one.
	 */
	protected MshException stateException = null;

	@Override
	public void invoke(IDispatchCmd cmd) throws Exception {
		MultiMethodEx.getMultiMethod(getClass(), "receive").invoke(this, cmd);
	}

	@Override
	public String getHelpUrl() {
		return null;
	}

	@Override
	public void update() throws Exception {
	}

	@Override
	public void dispose() {
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public ContentPanelState getState() {
		return this.state;
	}

	@Override
	public void setState(ContentPanelState state) {
		this.state = state;
		this.stateException = null;
	}

	/**
	 * Records the state and its exception only; subclasses that react to state changes override
	 * setState(ContentPanelState) and call it before this.
	 */
	@Override
	public void setState(ContentPanelState state, MshException ex) {
		this.state = state;
		this.stateException = ex;
	}

}
