/*
 * Immutable trace line whose number, type and text are fixed by the caller.
 */
package msh.app.lib.log;

import java.util.Date;

import msh.app.lib.log.iface.EnumProcessingTraceType;
import msh.app.lib.log.iface.IMessageTraceEntry;

/**
 * One entry of a MessageProcessingTrace.
 */
public class MessageTraceEntry implements IMessageTraceEntry {

	private final Date date;
	private final int number;
	private final EnumProcessingTraceType type;
	private final String value;

	public MessageTraceEntry(int number, EnumProcessingTraceType type, String value) {
		// The time is taken when the entry is built, so it records when the line was traced. The
		// processing time is measured between these times.
		this.date = new Date();
		this.number = number;
		this.type = type;
		this.value = value;
	}

	@Override
	public Date getDate() {
		return date;
	}

	@Override
	public int getNumber() {
		return number;
	}

	@Override
	public EnumProcessingTraceType getType() {
		return type;
	}

	@Override
	public String getValue() {
		return value;
	}
}
