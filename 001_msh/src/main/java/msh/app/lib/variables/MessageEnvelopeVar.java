/*
 * Groups the envelope sender and recipients variables under one name.
 */
package msh.app.lib.variables;

import msh.app.lib.variables.iface.AbstractVariable;

public class MessageEnvelopeVar extends AbstractVariable {
	public MessageEnvelopeVar() {
		super.add(new MessageEnvelopeSenderVar());
		super.add(new MessageEnvelopeRecipientsVar());
	}

	@Override
	public String getName() {
		return "envelope";
	}
}
