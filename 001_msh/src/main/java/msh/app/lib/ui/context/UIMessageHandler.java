package msh.app.lib.ui.context;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.base.log.iface.ILogger;
import msh.lib.ui.dlg.DlgMshException;

/**
 * Shows the console's messages over its main frame: exceptions in the exception dialog, messages
 * and questions in option panes titled with the application name.
 */
public class UIMessageHandler implements IUIMessageHandler {

	private final IContext context;

	public UIMessageHandler(IContext context) {
		this.context = context;
	}

	/**
	 * The exception is also logged when the context holds a logger.
	 */
	@Override
	public void showException(Exception ex) {
		ILogger logger = context.get(ILogger.class);
		if (logger != null) {
			logger.exception(ex);
		}
		DlgMshException.showDialog(context, ex);
	}

	@Override
	public void showMessageBox(String message) {
		JOptionPane.showMessageDialog(getMainFrame(), message, getTitle(), JOptionPane.INFORMATION_MESSAGE);
	}

	@Override
	public boolean showConfirmBox(String message) {
		return showConfirmBox(message, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	/**
	 * @param options one of the JOptionPane option types, e.g. YES_NO_CANCEL_OPTION
	 * @return the JOptionPane answer, e.g. YES_OPTION, or CLOSED_OPTION when the box was closed
	 */
	@Override
	public int showConfirmBox(String message, int options) {
		return JOptionPane.showConfirmDialog(getMainFrame(), message, getTitle(), options);
	}

	private JFrame getMainFrame() {
		IUIEnvContext env = context.get(IUIEnvContext.class);
		return env == null ? null : env.getMainFrame();
	}

	private String getTitle() {
		IUIEnvContext env = context.get(IUIEnvContext.class);
		return env == null ? null : env.getAppName();
	}

}
