/*
 * Adapts the engine's message-action interface to the end-of-message actions of a Jilter milter,
 * so header, recipient and body changes are sent back to the MTA for the message being filtered.
 * Forwarding is the one operation that does not use those actions: it builds and sends a separate
 * message through JavaMail.
 */
package msh.app.milter.actions;

import com.sendmail.jilter.JilterEOMActions;

import java.nio.ByteBuffer;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

import msh.app.lib.ParticipantType;
import msh.app.lib.action.iface.IMilterMessageActions;
import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IMimeHeader;
import msh.app.lib.iface.IMimeHeaderCollection;

public class MilterMessageActions implements IMilterMessageActions {
	private JilterEOMActions actions;

	public MilterMessageActions(JilterEOMActions actions) {
		this.actions = actions;
	}

	@Override
	public void addHeader(String name, String value) throws Exception {
		this.actions.addheader(name, value);
	}

	@Override
	public void removeHeader(String name) throws Exception {
		// With the milter protocol, a null value in chgheader deletes the header, and index 1
		// picks its first occurrence.
		this.actions.chgheader(name, 1, null);
	}

	@Override
	public void modifyHeader(String name, String value) throws Exception {
		// Only the first header of this name is changed; any later duplicates stay as they are.
		this.actions.chgheader(name, 1, value);
	}

	@Override
	public void forwardMessage(IMessage message, String to, String subject, IMimeHeaderCollection additionalHeaders)
			throws Exception {

		try {
			Properties props = new Properties();
			// The session gets empty properties, so Transport.send relies on JavaMail's default
			// transport settings.
			Session session = Session.getInstance(props, null);

			MimeMessage forward = new MimeMessage(session);

			forward.setText(new String(message.getBodyBytes()));
			// This runs after setText, so the original Content-Type overrides the plain-text type
			// that setText sets.
			forward.setHeader("Content-Type", MessageHelper.getHeaderValue(message, "Content-Type"));

			forward.setHeader("To", to);
			// The token $SUBJECT in the template becomes the original subject; for example "Fwd:
			// $SUBJECT" with subject "Hello" gives "Fwd: Hello".
			forward.setHeader("Subject", subject.replaceAll("\\$SUBJECT", MessageHelper.getSubject(message)));
			// The sender is the first From participant of the original message, so forwarding
			// needs at least one.
			forward.setHeader("From",
					MessageHelper.getMimeParticipants(message, ParticipantType.From).getFirst().getEmailAddress()
							.getValue());

			// Extra headers are added, not set, so they sit alongside any same-named headers set
			// above.
			if (additionalHeaders != null) {
				for (IMimeHeader header : additionalHeaders) {
					forward.addHeader(header.getName(), header.getValue());
				}
			}

			Transport.send(forward);

		} catch (Exception e) {
			throw e;
		}

	}

	@Override
	public void addRecipient(String value) throws Exception {
		this.actions.addrcpt(value);
	}

	@Override
	public void removeRecipient(String value) throws Exception {
		this.actions.delrcpt(value);
	}

	@Override
	public void replaceBody(byte[] body) throws Exception {
		this.actions.replacebody(ByteBuffer.wrap(body));
	}

}
