package msh.app.lib.ui.context;

import msh.lib.base.ContextAdapter;
import msh.lib.base.iface.IContext;

/**
 * The admin console's shared context: it holds the UI environment and the message handler.
 */
public class Context extends ContextAdapter {

	private static Object lock = new Object();
	private static IContext instance = null;

	private Context() {

	}

	/**
	 * Lazily creates the single shared context under a lock, so concurrent first calls still yield
	 * one instance.
	 */
	public static IContext getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new Context();
			}
		}
		return instance;
	}

}
