/*
 * Shared removal procedure for attachment actions: subclasses decide per part through check, and
 * this class does the rest. proceed refuses messages with no attachments, non-multipart bodies and
 * signed or encrypted ones, then goMultipart walks the multipart tree depth-first and removes each
 * attachment part that check accepts. When at least one part was removed, refreshMultipart resets
 * part contents, the message is saved, and its Content-Type, Content-Transfer-Encoding and
 * serialized body are written back. Logging goes through the context's ILogger and is skipped when
 * none is registered.
 */
package msh.app.lib.action;

import java.io.IOException;
import java.io.InputStream;

import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.helpers.MimeHelper;
import msh.app.lib.iface.IAttachmentCollection;
import msh.app.lib.iface.IMessage;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.log.iface.ILogger;

public abstract class AttachRemoveActionHelper {

	private IMessage message;
	private ILogger logger;

	public AttachRemoveActionHelper(IContext ctx, IMessage message) {
		
		// The logger may be absent from the context; info, warn and exception test for null before
		// each use.
		logger = (ILogger) ctx.get(ILogger.class);

		this.message = message;
	}

	public boolean proceed(IActionDesc desc) {

		try {

			IAttachmentCollection attachmentCollection = message.getAttachmentCollection();

			// No attachments
			if (attachmentCollection == null || attachmentCollection.size() == 0) {
				info("No attachments to remove.");
				return false;
			}

			MimeMessage msg = MessageHelper.prepareMimeMessage(message);

			// Message is simple text
			if (!msg.isMimeType("multipart/*")) {
				info("Not mime multipart.");
				return false;
			}

			// Do not remove from signed message
			if (msg.isMimeType("multipart/signed")) {
				info("Cannot remove attachments from signed message.");
				return false;
			}

			// Do not remove from encrypted message
			if (msg.isMimeType("multipart/encrypted")) {
				info("Cannot remove attachments from encrypted message.");
				return false;
			}

			MimeMultipart mp = (MimeMultipart) msg.getContent();

			if (mp == null) {
				info("Mime multipart is null.");
				return false;
			}

			// The returned count sums removals across all nested multiparts.
			int attachmentsRemovedCount = goMultipart(msg, mp, attachmentCollection.size(), desc);

			if (attachmentsRemovedCount == -1) {
				return false;
			}

			info("Total attachments removed: %d", attachmentsRemovedCount);

			// Nothing matched, so the message is left untouched and false is returned.
			if (attachmentsRemovedCount == 0) {
				return false;
			}

			info("Refreshing recursively content.");
			refreshMultipart(mp);

			info("Message saving changes.");

			// Setting the same multipart again before saveChanges makes the message headers,
			// including Content-Type, be recomputed from it.
			Multipart mpart = (Multipart) msg.getContent();
			msg.setContent(mpart);
			msg.saveChanges();

			message.setHeader("Content-Type", msg.getContentType());
			message.setHeader("Content-Transfer-Encoding", msg.getHeader("Content-Transfer-Encoding", ","));

			// The body written back is the serialized top-level multipart, without the message
			// headers.
			message.setBodyBytes(MimeHelper.getByteArray(mp));

			return true;

		} catch (Exception e) {

			exception(e);
			return false;
		}

	}

	/**
	 * Decides whether an attachment part is removed; an exception thrown here propagates out of
	 * goMultipart into proceed's catch, which logs it and returns false.
	 */
	protected abstract boolean check(BodyPart bp, IActionDesc desc) throws Exception;

	protected void info(String format, Object... arguments) {

		if (logger == null) {
			return;
		}

		// Formatting is applied only when arguments are given, so a message containing a percent
		// sign and no arguments is logged verbatim.
		logger.info(arguments.length == 0 ? format : String.format(format, arguments));
	}

	protected void warn(String format, Object... arguments) {

		if (logger == null) {
			return;
		}

		logger.warning(arguments.length == 0 ? format : String.format(format, arguments));
	}

	protected void exception(Exception ex) {

		if (logger == null) {
			return;
		}

		logger.exception(ex);
	}

	private int goMultipart(MimeMessage msg, Multipart mp, int attachmentsCount, IActionDesc desc) throws
			Exception {

		info("Scanning multipart content...");

		int attachmentsRemovedCount = 0;

		String mpContentType = mp.getContentType();
		mpContentType = mpContentType == null ? "" : mpContentType;
		// CR, LF and tab characters from a folded header are removed so the log line stays on one
		// line.
		mpContentType = mpContentType.replaceAll("[\r\n\t]", "");

		int mpCount = mp.getCount();

		info("Multipart content type '%s', count: %d", mpContentType, mpCount);

		for (int index = 0; index < mpCount; index++) {

			info("Analyzing bodypart...");

			BodyPart bp = mp.getBodyPart(index);

			if (bp == null) {
				info("Bodypart is null: %d", index);
				continue;
			}

			// Nested multiparts, such as a multipart/alternative inside multipart/mixed, are
			// scanned recursively and their removals added to this total.
			if (bp.isMimeType("multipart/*")) {

				Multipart mPart = (Multipart) bp.getContent();

				info("Bodypart is multipart, going through all parts...");

				attachmentsRemovedCount += goMultipart(msg, mPart, attachmentsCount, desc);

				continue;
			}

			String bpContentType = bp.getContentType();

			// The content type may be a folded multiline string
			bpContentType = bpContentType == null ? bpContentType : bpContentType.replaceAll("\r\n\t", " ");

			info("Bodypart content type: %s", bpContentType);

			try {
				String disposition = bp.getDisposition();
				if (disposition == null || !StringHelper.equal(disposition, Part.ATTACHMENT)) {
					info("It's not an attachment, going to the next...");
					continue;
				}

			} catch (MessagingException ex) {

				warn("BodyPart is probably not an attachment. Cannot parse Content-Disposition header.");
				warn("%s", ex.getMessage());

				continue;
			}

			/* 
			 * Exclude message/rfc822 which should go as fwd message as attachment
			 */

			if (bp.isMimeType("message/rfc822")) {

				info("It's an attached email, going to the next...");
				continue;

			}

			info("Bodypart is an attachment.");

			String[] contentID = bp.getHeader("Content-ID");

			// An inline part with a Content-ID is only reported; it still goes through check and
			// can be removed.
			if (contentID != null) {
				info("It's not a normal attachment, it's an inline object.");
			}

			if (!check(bp, desc)) {

				info("Not match.");
				continue;
			}

			info("Match. Removing attachment.");

			attachmentsRemovedCount++;

			info("Removing this bodypart (attachment)...");

			mp.removeBodyPart(bp);

			// The count is re-read because the parts after the removed one shift down by one.
			mpCount = mp.getCount();

			info("Current message bodyparts count: %d", mpCount);

			// Restart the scan of this multipart from the first bodypart
			index = -1;
			// With index at -1 the loop increment restarts at 0, e.g. after removing part 2 of 4
			// the three remaining parts are examined again from part 0.
			continue;
		}

		return attachmentsRemovedCount;
	}

	private void refreshMultipart(Multipart mp) throws MessagingException, IOException {

		for (int index = 0; index < mp.getCount(); index++) {

			MimeBodyPart body = (MimeBodyPart) mp.getBodyPart(index);

			// Attached emails fall through to the content reset below, images skip it, and nested
			// multiparts are refreshed first and then reset as a whole.
			if (body.isMimeType("message/rfc822")) {
				info("Bodypart is a nested/embeded message. Do nothing.");
			} else if (body.isMimeType("image/*")) {
				info("Bodypart is an image, skipping.");
				continue;
			} else if (body.isMimeType("multipart/*")) {
				Multipart mpart = (Multipart) body.getContent();
				refreshMultipart(mpart);
			}

			Object content = body.getContent();
			// Binary content comes back as a stream that no handler can write again; it is
			// unchanged, so the part keeps its parsed data.
			if (content instanceof InputStream) {
				continue;
			}
			// The part's data handler is replaced by one built from the parsed object and its own
			// content type, so it is written from that object when the message is saved.
			body.setContent(content, body.getContentType());
		}
	}
}
