/*
 * Resolves to the message size exactly as returned, printed as a decimal string.
 */
package msh.app.lib.variables;

import msh.app.lib.iface.IMessage;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.variables.iface.AbstractVariable;

public class MessageSizeBVar extends AbstractVariable {
	@Override
	public String getName() {
		return "b";
	}

	@Override
	public String proceed(IMessage m, ContentFormat format, String var) {
		return String.format("%d", m.getSize());
	}
}
