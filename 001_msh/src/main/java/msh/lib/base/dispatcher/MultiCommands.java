package msh.lib.base.dispatcher;

import java.util.LinkedHashMap;
import java.util.Map;

import msh.lib.base.dispatcher.iface.ICmdHandler;

/**
 * Maps argument classes (often interfaces) to handlers and runs the handler registered for an
 * argument's runtime class.
 */
public class MultiCommands<T> {

	private final Map<Class<?>, ICmdHandler<T>> handlers = new LinkedHashMap<Class<?>, ICmdHandler<T>>();

	/**
	 * A handler added again for the same class replaces the earlier one.
	 */
	public void add(Class<?> clazz, ICmdHandler<T> handler) {
		handlers.put(clazz, handler);
	}

	/**
	 * Runs the handler whose class is the most specific one the argument is an instance of.
	 *
	 * @return the handler's result; false when no handler fits (or the argument is null)
	 */
	public boolean invokeWithReturn(T arg) throws Exception {
		if (arg == null) {
			return false;
		}
		Class<?> best = null;
		for (Class<?> clazz : handlers.keySet()) {
			if (clazz.isInstance(arg) && (best == null || best.isAssignableFrom(clazz))) {
				best = clazz;
			}
		}
		if (best == null) {
			return false;
		}
		return handlers.get(best).invoke(arg);
	}
}
