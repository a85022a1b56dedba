package msh.app.lib.log.iface;

import java.util.Date;

/**
 * One line of a message processing trace; numbers start at 0.
 */
public interface IMessageTraceEntry {
	Date getDate();
	int getNumber();
	EnumProcessingTraceType getType();
	String getValue();
}
