/*
 * Declares file logging: formatted info, warning and trace messages, multi-line info and error
 * text, exceptions, and opening, closing and locating the log file.
 */
package msh.lib.base.log.iface;

import java.io.IOException;

public interface ILogToFile {
	public void info(String format, Object... args);
	public void infoMultiLine(String string);

	public void warning(String message, Object... args);

	public void errorMultiline(String string);

	public void exception(Exception e);

	/**
	 * Declared to throw IOException, so callers must catch or propagate it.
	 */
	public void open() throws IOException;

	public void close();

	public String getFilePath();

	public void trace(String format, Object... args);

	void trace(Object o);
}
