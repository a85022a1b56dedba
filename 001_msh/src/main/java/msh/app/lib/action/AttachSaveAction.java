/*
 * Saves each top-level MIME part whose Content-Disposition is attachment into a directory whose
 * path is built from a template. proceed checks the message's attachment collection and rebuilds a
 * MimeMessage through MessageHelper. It then resolves the directory path with an AVParser that
 * holds message and misc variables, and writes each matching part through MimeHelper. A failure on
 * one part is logged and the loop moves on to the next part; every path returns false.
 */
package msh.app.lib.action;

import java.io.File;
import java.io.UnsupportedEncodingException;

import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import msh.app.lib.action.desc.AttachSaveActionDesc;
import msh.app.lib.action.iface.ActionBase;
import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.helpers.MimeHelper;
import msh.app.lib.iface.IAttachmentCollection;
import msh.app.lib.iface.IMessage;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.variables.AVParser;
import msh.app.lib.variables.MessageVar;
import msh.app.lib.variables.MiscVar;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;

public class AttachSaveAction extends ActionBase<AttachSaveActionDesc> {

	private IMessage message;
	private IContext ctx;
	
	public AttachSaveAction(IContext ctx, IMessage message) {
		super(ctx);
		this.ctx = ctx;
		this.message = message;
	}
	
	@Override
	public boolean proceed(AttachSaveActionDesc action) {
		try {

			IAttachmentCollection attachmentCollection = message.getAttachmentCollection();

			// A missing or empty collection ends the action before any MIME parsing or directory
			// creation.
			if (attachmentCollection==null || attachmentCollection.size()==0){
				info("No attachments to save.");
				return false;
			}

			MimeMessage msg = MessageHelper.prepareMimeMessage(message);
			
			if (!msg.isMimeType("multipart/*")) {
				info("Not mime multipart.");
				return false;
			}

			AVParser parser = new AVParser(ctx, message);
			parser.add(new MessageVar(ctx));
			parser.add(new MiscVar());

			info(String.format("Resolving directory '%s'.", action.getDirPath()));
			String dirPath = parser.proceed(action.getDirPath(), ContentFormat.TEXT);

			// Characters invalid in a directory path are replaced with underscores only after the
			// variables have been expanded.
			dirPath = FsUtils.escapeInvalidCharactersDir(dirPath, "_");
			info(String.format("Creating directory '%s'.", dirPath));

			File dir = new File(dirPath);			
			dir.mkdirs();
			
			MimeMultipart mp = (MimeMultipart)msg.getContent();
			int mpCount = mp.getCount();
			
			// Counts only unnamed attachments, so their generated names run 0, 1, 2 in the order
			// such parts appear.
			int attachIndex = 0;

			for (int index=0; index<mpCount; index++) {
				try {
					BodyPart bp = mp.getBodyPart(index);
					String disposition = bp.getDisposition();					
					// Only top-level parts marked attachment are written; nested multiparts are
					// not descended into.
					if (disposition!=null && StringHelper.equal(disposition, "attachment")) {
						String attachName = bp.getFileName();
						if (attachName==null || attachName.trim().isEmpty()) {
							info("Attachment doesn't have a name. Using message id and counter as filename.");
							// For message id abc and a counter of 0 this gives abc.0, or abc.0.eml
							// for an embedded message.
							attachName = String.format("%s.%d", message.getId(), attachIndex++);
							if (bp.isMimeType("message/rfc822")) {
								if (!attachName.endsWith(".eml")) {
									info("Attachment is an embedded message. Appending .eml extension to filename.");
									attachName += ".eml";
								}
							}
						}
						try {
							// Decodes RFC 2047 encoded words in the name; on an unknown charset
							// the name is kept as it was.
							attachName = MimeUtility.decodeText(attachName);
						} catch (UnsupportedEncodingException e) {

						}
						attachName = FsUtils.escapeInvalidCharacters(attachName, "_", true);
						String fullAttachPath = FsUtils.combinePath(dir.getAbsolutePath(), attachName);
						
						info(String.format("Writing attachment to [%s]", fullAttachPath));
						MimeHelper.savePartToFile(new File(fullAttachPath), bp);
					}
				} catch (MessagingException ex) {
					// A header that cannot be parsed skips only this part, not the remaining ones.
					warn("BodyPart is probably not an attachment. Cannot parse Content-Disposition header.");
					warn(ex.getMessage());					
				} catch (Exception ex) {
					info("Cannot write attachment to file. Skipping.");
					info(ex.getMessage());
				}
			}
		} catch (Exception e) {
			exception(e);
		}
		return false;
	}
}
