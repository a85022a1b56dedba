package msh.app.lib.ui.dlg.main;

import msh.lib.base.iface.IContext;

/**
 * The admin console's main window.
 */
public class DlgConsoleMainFrame extends DlgMainFrame {

	private static final long serialVersionUID = -4924385853437532254L;

	private static final int DEFAULT_WIDTH = 1024;
	private static final int DEFAULT_HEIGHT = 720;

	private ConsoleMainFrameTree tree;

	public DlgConsoleMainFrame(IContext context) {
		super(context);
	}

	/**
	 * Runs inside the base constructor, before the window's stored bounds are restored, so the
	 * size set here applies only to a first start.
	 */
	@Override
	protected MainFrameTree createMainFrameTree() {
		setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
		tree = new ConsoleMainFrameTree(context);
		return tree;
	}

	@Override
	public void dispose() {
		super.dispose();
		tree.dispose();
	}

}
