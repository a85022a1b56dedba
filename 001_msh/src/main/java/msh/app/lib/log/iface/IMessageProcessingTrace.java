/*
 * A logger whose recorded trace entries can be read back.
 */
package msh.app.lib.log.iface;

import java.util.List;

import msh.lib.base.log.iface.ILogger;

public interface IMessageProcessingTrace extends ILogger
{
	List<IMessageTraceEntry> getEntries();
}
