package msh.lib.base.dispatcher.iface;

/**
 * Receives every command sent through a dispatcher it is registered with.
 */
public interface IDispatchListener {

	public void invoke(IDispatchCmd cmd) throws Exception;
}
