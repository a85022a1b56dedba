/*
 * Resolves to the number of envelope participants as a decimal string, or "0" when the message has
 * none.
 */
package msh.app.lib.variables;

import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IParticipantCollection;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.variables.iface.AbstractVariable;

public class MessageEnvelopeRecipientsCountVar extends AbstractVariable {
	@Override
	public String getName() {
		return "count";
	}

	@Override
	public String proceed(IMessage m, ContentFormat format, String var) {
		int result = 0;

		IParticipantCollection envelopeParticipants = m
				.getEnvelopeParticipants();
		// Counts every entry in the collection, with no filter on participant type.
		if (envelopeParticipants != null)
			result = envelopeParticipants.size();

		return String.format("%d", result);
	}
}
