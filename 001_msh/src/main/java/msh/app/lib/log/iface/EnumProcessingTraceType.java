package msh.app.lib.log.iface;

/**
 * Kind of a message processing trace entry.
 */
public enum EnumProcessingTraceType {
	info,
	warning,
	exception,
	trace
}
