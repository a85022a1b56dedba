/*
 * Resolves to the envelope sender address found by MessageHelper. When no sender address is found,
 * the result is an empty string.
 */
package msh.app.lib.variables;

import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.iface.IEmailAddress;
import msh.app.lib.iface.IMessage;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.variables.iface.AbstractVariable;

public class MessageEnvelopeSenderVar extends AbstractVariable {
	@Override
	public String getName() {
		return "sender";
	}

	@Override
	public String proceed(IMessage m, ContentFormat format, String var) {
		IEmailAddress envelopeSenderEmailAddress = MessageHelper
				.getEnvelopeSenderEmailAddress(m);

		if (envelopeSenderEmailAddress != null)
			return envelopeSenderEmailAddress.getValue();
		else
			return "";
	}
}
