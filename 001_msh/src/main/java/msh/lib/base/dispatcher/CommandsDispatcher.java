package msh.lib.base.dispatcher;

import java.util.concurrent.CopyOnWriteArrayList;

import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.dispatcher.iface.IDispatchListener;

/**
 * Sends every command to every registered handler through its invoke.
 */
public class CommandsDispatcher {

	private static final CommandsDispatcher instance = new CommandsDispatcher();

	private final CopyOnWriteArrayList<IDispatchListener> handlers = new CopyOnWriteArrayList<IDispatchListener>();

	private CommandsDispatcher() {
	}

	public static CommandsDispatcher getInstance() {
		return instance;
	}

	/**
	 * A handler registered twice still gets each command once.
	 */
	public void registerHandler(IDispatchListener handler) {
		if (handler != null) {
			handlers.addIfAbsent(handler);
		}
	}

	public void unregisterHandler(IDispatchListener handler) {
		handlers.remove(handler);
	}

	/**
	 * Every handler gets the command even when an earlier one throws; the first exception is
	 * rethrown afterwards. Handlers may (un)register while a command is being sent.
	 */
	public void sendCommand(IDispatchCmd cmd) throws Exception {
		Exception first = null;
		for (IDispatchListener handler : handlers) {
			try {
				handler.invoke(cmd);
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
