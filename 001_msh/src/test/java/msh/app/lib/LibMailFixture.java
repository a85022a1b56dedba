/*
 * Builds the test mail and then converts it to the library's Message the way the milter receives
 * it. The MimeMessage is written out, split at the first blank line into header lines and body
 * bytes, and given an envelope and a scanned attachment collection. parse turns a Message back
 * into the MimeMessage the MTA would get, so tests build with plain or withAttachments, pass the
 * result through message, run library code, and then check the outcome with parse. context
 * supplies the environment, the file reader and the logger that this code looks up.
 */
package msh.app.lib;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Header;
import javax.mail.Session;
import javax.mail.internet.InternetHeaders;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import msh.app.lib.helpers.BufferedReadFileToString;
import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.log.MessageProcessingTrace;
import msh.lib.base.ContextAdapter;
import msh.lib.base.EnvContextAdapter;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.log.iface.ILogger;

/**
 * Builds the context and the milter-side Message (headers, body bytes, envelope, scanned
 * attachments) the library's actions and conditions run on.
 */
public final class LibMailFixture {

	/**
	 * Built from empty Properties; it is used only to construct MimeMessage objects here, and
	 * nothing is sent through it.
	 */
	public static final Session SESSION = Session.getInstance(new Properties());

	private LibMailFixture() {
	}

	public static ContextAdapter context() {
		// Each call returns a new context, so tests don't share state put into it.
		ContextAdapter ctx = new ContextAdapter();
		ctx.put(IEnvContext.class, new EnvContextAdapter());
		ctx.put(BufferedReadFileToString.class, new BufferedReadFileToString());
		// as in the milter's message context, the logger is the message processing trace
		ctx.put(ILogger.class, new MessageProcessingTrace());
		return ctx;
	}

	/** alice@example.com to bob@example.com and carol@example.com, with body text only. */
	public static MimeMessage plain(String text) throws Exception {
		MimeMessage mm = new MimeMessage(SESSION);
		mm.setFrom("Alice <alice@example.com>");
		mm.setRecipients(javax.mail.Message.RecipientType.TO, "bob@example.com, carol@example.com");
		mm.setSubject("Quarterly report");
		mm.setText(text, "utf-8");
		// saveChanges fills in derived headers such as Content-Type before writeTo serialises the
		// message.
		mm.saveChanges();
		return mm;
	}

	/** As plain, multipart/mixed with report.pdf (3000 bytes) and notes.txt attached. */
	public static MimeMessage withAttachments() throws Exception {
		// Reuses the From, To and Subject of plain; setContent then replaces its empty text body
		// with the multipart.
		MimeMessage mm = plain("");
		MimeMultipart mp = new MimeMultipart();
		MimeBodyPart text = new MimeBodyPart();
		text.setText("Hello, see attached.", "utf-8");
		mp.addBodyPart(text);
		// Zero-filled 3000 bytes, large enough to exceed limits given in KB while notes.txt stays
		// at 12 bytes.
		mp.addBodyPart(attachment("report.pdf", new byte[3000], "application/pdf"));
		mp.addBodyPart(attachment("notes.txt", "a short note".getBytes("utf-8"), "text/plain"));
		mm.setContent(mp);
		mm.saveChanges();
		return mm;
	}

	public static MimeBodyPart attachment(String name, byte[] data, String type) throws Exception {
		MimeBodyPart part = new MimeBodyPart();
		part.setDataHandler(new DataHandler(new ByteArrayDataSource(data, type)));
		part.setFileName(name);
		part.setDisposition(MimeBodyPart.ATTACHMENT);
		return part;
	}

	/** Splits the message as the milter receives it; From/To become envelope participants. */
	public static Message message(MimeMessage mm) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		mm.writeTo(out);
		byte[] raw = out.toByteArray();
		// ISO-8859-1 maps each byte to exactly one char, so the index of a character in the string
		// equals its byte offset in the raw bytes.
		String text = new String(raw, "ISO-8859-1");
		// MimeMessage.writeTo ends lines with CRLF, so the first CRLF CRLF marks the end of the
		// header block.
		int split = text.indexOf("\r\n\r\n");

		Message message = new Message();
		// Parses the bytes up to and including the blank line, that is split + 4.
		InternetHeaders headers = new InternetHeaders(new java.io.ByteArrayInputStream(raw, 0, split + 4));
		for (Enumeration<Header> e = headers.getAllHeaders(); e.hasMoreElements();) {
			Header h = e.nextElement();
			// Removing only the line breaks unfolds folded values while keeping the whitespace:
			// "a,\r\n b" becomes "a, b".
			message.addMimeHeader(new MimeHeader(h.getName(), h.getValue().replaceAll("\r?\n", "")));
		}
		// The body is everything after the blank line: with 5000 raw bytes and split at 400, it
		// holds 5000 - 400 - 4 = 4596 bytes.
		byte[] body = new byte[raw.length - split - 4];
		System.arraycopy(raw, split + 4, body, 0, body.length);
		message.setBodyBytes(body);
		// The size covers the whole raw message, headers included.
		message.setSize(raw.length);
		// The envelope sender is fixed to alice and does not depend on the From header.
		message.addEnvelopeParticipant(new Participant(ParticipantType.From, new EmailAddress("alice@example.com")));
		// Each To recipient becomes a To participant, in header order: bob, then carol.
		for (javax.mail.Address a : mm.getRecipients(javax.mail.Message.RecipientType.TO)) {
			message.addEnvelopeParticipant(new Participant(ParticipantType.To, new EmailAddress(a.toString())));
		}
		// The scan runs last, once headers and body are set, and logs to the message's own
		// processing trace.
		message.setAttachmentCollection(MessageHelper.scanForAttachments(message.getProcessingTrace(), message));
		return message;
	}

	/** The message as the MTA would get it back, headers included. */
	public static MimeMessage parse(Message message) throws Exception {
		return MessageHelper.prepareMimeMessageEx(message);
	}
}
