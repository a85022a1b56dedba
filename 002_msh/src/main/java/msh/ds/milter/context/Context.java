/*
 * Provides one process-wide context that is created lazily under a static lock, so every caller
 * shares the same instance.
 */
package msh.ds.milter.context;

import msh.lib.base.ContextAdapter;
import msh.lib.base.iface.IContext;

public class Context extends ContextAdapter {
	private static Object lock = new Object();
	private static IContext instance = null;

	private Context() {

	}

	public static IContext getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new Context();
			}
		}

		return instance;
	}
}
