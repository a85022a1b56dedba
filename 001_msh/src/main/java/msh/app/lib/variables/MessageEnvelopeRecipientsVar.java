/*
 * Resolves to the envelope recipients' addresses joined by commas and also holds a count child.
 */
package msh.app.lib.variables;

import msh.app.lib.ParticipantType;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IParticipant;
import msh.app.lib.iface.IParticipantCollection;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.variables.iface.AbstractVariable;
import msh.lib.base.helpers.StringHelper;

public class MessageEnvelopeRecipientsVar extends AbstractVariable {
	public MessageEnvelopeRecipientsVar() {
		super.add(new MessageEnvelopeRecipientsCountVar());
	}

	@Override
	public String getName() {
		return "recipients";
	}

	@Override
	public String proceed(IMessage m, ContentFormat format, String var) {
		String SEPARATOR = ",";

		// The list is built only for the bare name. Other names, or a message without envelope
		// participants, fall through to the inherited proceed.
		if (StringHelper.equal(getName(), var)) {
			StringBuilder builder = new StringBuilder();

			IParticipantCollection envelopeParticipants = m
					.getEnvelopeParticipants();
			if (envelopeParticipants != null) {
				for (IParticipant part : envelopeParticipants) {
					// The From participant is excluded from the recipient list.
					if (part.getType() == ParticipantType.From)
						continue;

					builder.append(part.getEmailAddress().getValue());
					builder.append(SEPARATOR);
				}

				// Removes the comma left after the last address.
				return StringHelper.trimRight(builder.toString(), SEPARATOR);
			}
		}

		return super.proceed(m, format, var);
	}
}
