package msh.app.lib.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import msh.app.lib.log.iface.EnumProcessingTraceType;
import msh.app.lib.log.iface.IMessageProcessingTrace;
import msh.app.lib.log.iface.IMessageTraceEntry;

/**
 * Collects the log lines of one message, numbered from 0; the message log is built from them.
 * As LogToFile, a line is formatted only when arguments are given, so a '%' in a pre-formatted
 * line is kept as is.
 */
public class MessageProcessingTrace implements IMessageProcessingTrace {

	private final List<IMessageTraceEntry> entries = new ArrayList<IMessageTraceEntry>();

	public MessageProcessingTrace() {
	}

	@Override
	public void info(String format, Object... args) {
		add(EnumProcessingTraceType.info, format, args);
	}

	@Override
	public void infoMultiLine(String string) {
		if (string == null || string.isEmpty()) {
			return;
		}
		for (String line : string.split("\n")) {
			info(line);
		}
	}

	@Override
	public void warning(String message, Object... args) {
		add(EnumProcessingTraceType.warning, message, args);
	}

	@Override
	public void exception(Exception e) {
		if (e == null) {
			return;
		}
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		add(EnumProcessingTraceType.exception, writer.toString());
	}

	@Override
	public void trace(String format, Object... args) {
		add(EnumProcessingTraceType.trace, format, args);
	}

	@Override
	public void trace(Object o) {
		add(EnumProcessingTraceType.trace, String.valueOf(o));
	}

	@Override
	public synchronized List<IMessageTraceEntry> getEntries() {
		return entries;
	}

	private synchronized void add(EnumProcessingTraceType type, String format, Object... args) {
		if (format == null) {
			return;
		}
		String value = format;
		if (args != null && args.length > 0) {
			value = String.format(format, args);
		}
		entries.add(new MessageTraceEntry(entries.size(), type, value));
	}
}
