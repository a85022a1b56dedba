/*
 * Contract for writing a processed message's log using a context.
 */
package msh.app.lib.log.iface;

import msh.app.lib.iface.IMessage;
import msh.lib.base.iface.IContext;

public interface IMessageLogger
{
	void flush(IContext context, IMessage message);
}
