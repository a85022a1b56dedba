package msh.lib.base.dispatcher.iface;

/**
 * Handler of one kind of command argument; returns its outcome.
 */
public interface ICmdHandler<T> {

	public boolean invoke(T arg);
}
