/*
 * Appends a file from the local file system to the message as an attachment. The configured path
 * is first expanded through AVParser with message and miscellaneous variables, then checked to
 * exist and not be a directory. The current body is placed in a multipart/mixed container: an
 * existing mixed multipart is reused, an alternative one is wrapped as its first part, and a plain
 * body becomes a UTF-8 text part. The file part is appended, the container is serialized into the
 * message body, and the Content-Type header is rewritten to match.
 */
package msh.app.lib.action;

import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import msh.app.lib.action.desc.AttachAddActionDesc;
import msh.app.lib.action.iface.ActionBase;
import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.iface.IMessage;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.variables.AVParser;
import msh.app.lib.variables.MessageVar;
import msh.app.lib.variables.MiscVar;
import msh.lib.base.iface.IContext;

import org.apache.commons.io.IOUtils;

public class AttachAddAction extends ActionBase<AttachAddActionDesc> {

	private IMessage message;
	private IContext ctx;

	public AttachAddAction(IContext ctx, IMessage message) {
		super(ctx);
		this.ctx = ctx;
		this.message = message;
	}

	@Override
	public boolean proceed(AttachAddActionDesc desc) {

		try {

			final String UTF8 = "UTF-8";
			final String MULTIPART_ALTERNATIVE = "multipart/alternative";
			final String MULTIPART_MIXED = "multipart/mixed";
			final String CONTENT_TYPE = "Content-Type";

			String attachmentFilePath = desc.getFilePath();

			info(String.format("Resolving attachment file path pattern '%s'.", attachmentFilePath));

			AVParser parser = new AVParser(ctx, message);
			parser.add(new MessageVar(ctx));
			parser.add(new MiscVar());
			// Variables in the pattern are replaced as plain text, and the resolved string is used
			// directly as the file path.
			attachmentFilePath = parser.proceed(attachmentFilePath, ContentFormat.TEXT);

			info(String.format("Add attachment '%s'", attachmentFilePath));

			File file = new File(attachmentFilePath);

			if (!file.exists()) {
				info(String.format("File '%s' not exists. Skipping.", attachmentFilePath));
				return false;
			}

			if (file.isDirectory()) {
				info(String.format("'%s' is directory. Skipping.", attachmentFilePath));
				return false;
			}

			MimeMessage milterMessage = MessageHelper.prepareMimeMessage(message);
			MimeMultipart mpMixed = new MimeMultipart();

			if (milterMessage.isMimeType("multipart/*")) {

				MimeMultipart mp = (MimeMultipart) milterMessage.getContent();

				// Matching is a substring test on the full header value, so parameters such as the
				// boundary do not interfere; other subtypes, for example multipart/related, reach
				// the else branch and the action returns false.
				if (mp.getContentType().indexOf(MULTIPART_ALTERNATIVE) != -1) {

					// Wrap the alternative multipart as a part of a new multipart mixed
					MimeBodyPart bpAlternative = new MimeBodyPart();
					bpAlternative.setContent(mp);
					mpMixed.addBodyPart(bpAlternative);
				} else if (mp.getContentType().indexOf(MULTIPART_MIXED) != -1) {
					mpMixed = mp;
				} else {
					info(String.format("Cannot add attachment this content type is not supported '%s'.", mp.getContentType()));
					return false;
				}

			} else {
				// Not multipart: create multipart mixed with a text/plain body part
				MimeBodyPart bpPlain = new MimeBodyPart();

				// The raw body bytes are decoded with the platform default charset, then stored as
				// a text/plain part declared as UTF-8.
				bpPlain.setText(new String(message.getBodyBytes()), UTF8);

				mpMixed.addBodyPart(bpPlain);
			}

			MimeBodyPart bpAttach = new MimeBodyPart();
			bpAttach.setDataHandler(new DataHandler(new FileDataSource(file)));
			// The file name is B-encoded as UTF-8 so non-ASCII names survive in the header;
			// MimeUtility leaves pure ASCII names unchanged.
			bpAttach.setFileName(MimeUtility.encodeText(file.getName(), UTF8, "B"));
			mpMixed.addBodyPart(bpAttach);

			Session session = null;
			// A null session is enough because the message is only assembled to obtain its content
			// type and boundary, never sent.
			MimeMessage msgNew = new MimeMessage(session);
			msgNew.setContent(mpMixed);
			msgNew.saveChanges();

			Object content = msgNew.getContent();

			if (!(content instanceof MimeMultipart)) {
				throw new UnsupportedOperationException("[INTERNAL ERROR] new message content should be mimemultipart.");
			}

			MimeMultipart mp = (MimeMultipart) content;
			ByteArrayOutputStream ostream = new ByteArrayOutputStream();

			byte[] byteArray = null;

			try {

				mp.writeTo(ostream);
				byteArray = ostream.toByteArray();

			} finally {

				IOUtils.closeQuietly(ostream);

			}

			// Folded header values contain CRLF; only the carriage returns are stripped before the
			// value is stored.
			message.setHeader(CONTENT_TYPE, msgNew.getContentType().replaceAll("\r", ""));
			// The body becomes the serialized multipart, whose parts carry their own encodings, so
			// the old top-level transfer encoding is dropped.
			message.removeHeader("Content-Transfer-Encoding");

			message.setBodyBytes(byteArray);

			return true;

		} catch (Exception e) {

			// Any parsing or I/O failure is logged and reported as false.
			exception(e);

			return false;
		}
	}

}
