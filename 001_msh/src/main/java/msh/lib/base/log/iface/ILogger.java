/*
 * Declares a general logger: formatted info, warning and trace messages, multi-line info,
 * exceptions, and tracing any object.
 */
package msh.lib.base.log.iface;

public interface ILogger {
	void info(String format, Object... args);

	void infoMultiLine(String string);

	void warning(String message, Object... args);

	void exception(Exception e);

	void trace(String format, Object... args);

	void trace(Object o);
}
