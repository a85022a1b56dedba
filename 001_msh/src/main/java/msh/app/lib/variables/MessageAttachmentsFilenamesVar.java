/*
 * Resolves to a comma-separated list of attachment file names. Names come from a context
 * collection if present, else from the message. As in the per-line variant, each name is filled in
 * if blank, given ".eml" for message/rfc822 parts, MIME-decoded and escaped for invalid
 * characters.
 */
package msh.app.lib.variables;

import java.io.UnsupportedEncodingException;

import javax.mail.internet.MimeUtility;

import msh.app.lib.iface.IAttachment;
import msh.app.lib.iface.IAttachmentCollection;
import msh.app.lib.iface.IMessage;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.variables.iface.AbstractVariable;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;

public class MessageAttachmentsFilenamesVar extends AbstractVariable {
	private IContext context;

	public MessageAttachmentsFilenamesVar(IContext context) {
		this.context = context;
	}

	@Override
	public String getName() {
		return "filenames";
	}

	@Override
	public String proceed(IMessage m, ContentFormat format, String var) {
		StringBuilder builder = new StringBuilder();

		// The local SEPARATOR is not referenced; the comma is written literally below.
		String SEPARATOR = ",";

		IAttachmentCollection attachmentCollection = (IAttachmentCollection) context
				.get(IAttachmentCollection.class);
		if (attachmentCollection == null)
			attachmentCollection = m.getAttachmentCollection();

		if (attachmentCollection != null) {
			int attachIndex = 0;

			for (IAttachment attach : attachmentCollection) {
				String attachName = attach.getFileName();

				if (attachName == null || attachName.trim().isEmpty()) {
					// A blank name becomes the message id plus a counter of unnamed attachments,
					// for example 42.0.
					attachName = String.format("%s.%d", m.getId(), attachIndex++);
				}

				if (attach.getContentType() != null &&
						(attach.getContentType().equalsIgnoreCase("message/rfc822") &&
								!attachName.endsWith(".eml"))) {
					attachName += ".eml";
				}

				try {
					// A decoding failure leaves the name as it was.
					attachName = MimeUtility.decodeText(attachName);
				} catch (UnsupportedEncodingException e) {
				}

				String normalizedFileName = FsUtils.escapeInvalidCharacters(
						attachName, "_", true);
				builder.append(normalizedFileName);
				builder.append(",");
			}
		}

		// Drops the trailing comma after the last name.
		return StringHelper.trimRight(builder.toString(), ",");
	}
}
