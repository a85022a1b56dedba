package msh.lib.base.dispatcher;

import java.util.concurrent.CopyOnWriteArrayList;

import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.dispatcher.iface.IDispatchListener;

/**
 * Sends every command to every registered handler. An IDispatchListener gets it through invoke;
 * any other handler (e.g. a content panel) through its receive(X) overload that fits the
 * command, if it has one.
 */
public class CommandsDispatcher {

	private static final CommandsDispatcher instance = new CommandsDispatcher();

	private final CopyOnWriteArrayList<Object> handlers = new CopyOnWriteArrayList<Object>();

	private CommandsDispatcher() {
	}

	public static CommandsDispatcher getInstance() {
		return instance;
	}

	/**
	 * A handler registered twice still gets each command once.
	 */
	public void registerHandler(Object handler) {
		if (handler != null) {
			handlers.addIfAbsent(handler);
		}
	}

	public void unregisterHandler(Object handler) {
		handlers.remove(handler);
	}

	/**
	 * Every handler gets the command even when an earlier one throws; the first exception is
	 * rethrown afterwards. Handlers may (un)register while a command is being sent.
	 */
	public void sendCommand(IDispatchCmd cmd) throws Exception {
		Exception first = null;
		for (Object handler : handlers) {
			try {
				if (handler instanceof IDispatchListener) {
					((IDispatchListener) handler).invoke(cmd);
				} else {
					MultiMethodEx.getMultiMethod(handler.getClass(), "receive").invoke(handler, cmd);
				}
			} catch (Exception ex) {
				if (first == null) {
					first = ex;
				}
			}
		}
		if (first != null) {
			throw first;
		}
	}
}
