package msh.lib.base.dispatcher.iface;

/**
 * Marker of commands and requests sent through the dispatchers.
 */
public interface IDispatchCmd {

}
