/*
 * Resolves to the number of message headers as a decimal string.
 */
package msh.app.lib.variables;

import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IMimeHeaderCollection;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.variables.iface.AbstractVariable;

public class MessageHeadersCountVar extends AbstractVariable {
	@Override
	public String getName() {
		return "count";
	}

	@Override
	public String proceed(IMessage m, ContentFormat format, String var) {
		IMimeHeaderCollection mimeHeaders = m.getHeaders();
		// Gives an empty string rather than "0" when the message has no header collection.
		if (mimeHeaders == null)
			return "";

		return String.format("%d", mimeHeaders.size());
	}
}
