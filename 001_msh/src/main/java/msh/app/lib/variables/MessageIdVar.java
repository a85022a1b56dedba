/*
 * Resolves to the message id exactly as the message returns it.
 */
package msh.app.lib.variables;

import msh.app.lib.iface.IMessage;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.variables.iface.AbstractVariable;

public class MessageIdVar extends AbstractVariable {
	@Override
	public String proceed(IMessage m, ContentFormat format, String var) {
		return m.getId();
	}

	@Override
	public String getName() {
		return "id";
	}
}
