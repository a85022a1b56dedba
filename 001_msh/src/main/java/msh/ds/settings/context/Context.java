/*
 * Lazily creates one shared Context on the first getInstance call, under a static lock, and
 * returns that same instance afterwards.
 */
package msh.ds.settings.context;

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
