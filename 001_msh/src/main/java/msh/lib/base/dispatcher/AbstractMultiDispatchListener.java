package msh.lib.base.dispatcher;

import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.dispatcher.iface.IDispatchListener;

/**
 * Listener that handles each command type in its own proceed(X) overload; commands without an
 * overload are ignored.
 */
public abstract class AbstractMultiDispatchListener implements IDispatchListener {

	public AbstractMultiDispatchListener() {
	}

	@Override
	public void invoke(IDispatchCmd cmd) throws Exception {
		MultiMethodEx.getMultiMethod(getClass(), "proceed").invoke(this, cmd);
	}
}
