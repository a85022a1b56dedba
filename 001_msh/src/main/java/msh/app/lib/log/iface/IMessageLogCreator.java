package msh.app.lib.log.iface;

import msh.app.lib.iface.IMessage;

/**
 * Builds the log of one message from its trace (proceed), then writes it to a file (flush).
 */
public interface IMessageLogCreator {
	void proceed(IMessage message, IMessageProcessingTrace trace) throws Exception;

	MessageLogCreatorResult getResult();

	void flush(String path) throws Exception;
}
