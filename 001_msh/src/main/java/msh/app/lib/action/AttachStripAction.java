/*
 * Removes attachments from a message, writes them to a resolved directory, and then inserts a
 * template in their place through AddTemplateAction with StripAttachTemplatePositionFinder.
 * proceed builds a reduced context holding the logger, the environment context, the pool reader
 * and a fresh collection of removed attachments, which the AVParser and the template insertion
 * share. For a multipart message, goMultipart scans the parts recursively and removes each saved
 * attachment; refreshMultipart and saveChanges then rebuild the MIME body, and its headers and
 * bytes are copied back to the IMessage. A single-part message is saved whole and replaced with an
 * empty plain-text body.
 */
package msh.app.lib.action;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

import msh.app.lib.Attachment;
import msh.app.lib.AttachmentCollection;
import msh.app.lib.EncodingConvertType;
import msh.app.lib.StripAttachTemplatePositionFinder;
import msh.app.lib.TemplateInserter;
import msh.app.lib.action.desc.AttachStripActionDesc;
import msh.app.lib.action.iface.ActionBase;
import msh.app.lib.helpers.BufferedReadFileToString;
import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.helpers.MimeHelper;
import msh.app.lib.iface.IAttachmentCollection;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.ITemplateInserter;
import msh.app.lib.iface.ITemplatePositionFinder;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.templates.TemplateDesc;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.app.lib.variables.AVParser;
import msh.app.lib.variables.MessageVar;
import msh.app.lib.variables.MiscVar;
import msh.lib.base.ContextAdapter;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.helpers.RegexHelper;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.log.iface.ILogger;

public class AttachStripAction extends ActionBase<AttachStripActionDesc> {

	private IMessage message;
	private IContext ctx;
	private String templatesDirPath;
	private TemplatesDescCollection templates;
	/**
	 * Counter for generated names of unnamed attachments; goMultipart resets it at the start of
	 * each scan and normalizeAttachFileName advances it.
	 */
	private int attachIndex = 0;
	
	public AttachStripAction(IContext ctx, IMessage message, String templatesDirPath, TemplatesDescCollection templates) {
		super(ctx);
		this.ctx = ctx;
		this.message = message;
		this.templatesDirPath = templatesDirPath;
		this.templates = templates;
	}
	
	@Override
	public boolean proceed(AttachStripActionDesc action) {
		try {

			IAttachmentCollection attachmentCollection = message.getAttachmentCollection();

			if (attachmentCollection==null || attachmentCollection.size()==0){
				info("No attachments to strip.");
				return false;
			}

			MimeMessage msg = MessageHelper.prepareMimeMessage(message);

			// The template is looked up before the directory is created or any part is removed, so
			// a missing template leaves both the disk and the message untouched.
			TemplateDesc template = templates.getTemplate(action.getTemplateId());
			if (template==null) {
				info("Template does not exists.");
				return false;
			}

			// A separate context is handed to the parser and the template action, so the
			// removed-attachments collection can be registered without putting anything into ctx.
			ContextAdapter attachStripContext = new ContextAdapter();
			
			// pass logger
			attachStripContext.put(ILogger.class, ctx.get(ILogger.class));
			
			// put envcontext
			attachStripContext.put(IEnvContext.class, ctx.get(IEnvContext.class));
			
			// put pool reader
			attachStripContext.put(BufferedReadFileToString.class, ctx.get(BufferedReadFileToString.class));
			
			// add collection of removed attachments to context 
			IAttachmentCollection removedAttachments = new AttachmentCollection(); 
			// The strip methods fill this same collection object later, so by the time the
			// template is inserted it holds the removed entries, even though the parser is created
			// before stripping.
			attachStripContext.put(IAttachmentCollection.class, removedAttachments);
			
			AVParser parser = new AVParser(attachStripContext, message);
			parser.add(new MessageVar(attachStripContext));
			parser.add(new MiscVar());

			info(String.format("Resolving directory '%s'.", action.getDirPath()));
			String dirPath = parser.proceed(action.getDirPath(), ContentFormat.TEXT);

			dirPath = FsUtils.escapeInvalidCharactersDir(dirPath, "_");
			info(String.format("Creating directory '%s'.", dirPath));

			File dir = new File(dirPath);			
			dir.mkdirs();
			
			// Signed and encrypted messages are refused inside the multipart path; any other type
			// is handled as one whole attachment.
			if (msg.isMimeType("multipart/*")) {
				info("Mime multipart.");
				if (!proceedWithMultipart(msg, attachmentCollection.size(), dir, action, removedAttachments)) {
					return false;
				}
			}
			else {
				info("Mime singlepart.");
				
				if (!proceedWithSinglePart(msg, dir, removedAttachments)) {
					return false;
				}
			}

			ITemplatePositionFinder finder = new StripAttachTemplatePositionFinder();
			ITemplateInserter inserter = new TemplateInserter(attachStripContext, finder);
			AddTemplateAction add = new AddTemplateAction(attachStripContext, message, templatesDirPath, inserter);
			
			// Reached only when stripping reported success; the template action's result becomes
			// this action's result.
			boolean result = add.proceed(action.getTemplateId(), EncodingConvertType.ENCODING_FROM_DISCLAIMER, template, parser);
			
			return result;
			
		} catch (Exception e) {
			exception(e);
			return false;
		}
	}

	/**
	 * Treats the whole single-part message as the attachment. The name comes from the
	 * Content-Disposition header, and msg.getContent() is cast to an InputStream and written to
	 * disk. The message is then turned into an empty plain-text body.
	 */
	private boolean proceedWithSinglePart(MimeMessage msg, File dir, IAttachmentCollection removedAttachments) throws Exception {
		String attachName = MessageHelper.getFileNameFromDisposition(
				MessageHelper.getHeaderValue(message, "Content-Disposition"));			
		attachName = normalizeAttachFileName(attachName, false);
		String fullAttachPath = FsUtils.combinePath(dir.getAbsolutePath(), attachName);
		
		info("Writing attachment to [%s]", fullAttachPath);
		
		InputStream is = (InputStream)msg.getContent();
		MimeHelper.saveStreamToFile(new File(fullAttachPath), is);
		
		String emptyContent = StringHelper.empty(); 
		// The MimeMessage is cleared only after its content has been written to disk, since
		// setText replaces that content.
		msg.setText(emptyContent);
		msg.saveChanges();

		// turn the message into an empty plain text message
		String contentType = "text/plain; charset=utf-8";
		String contentTransferEncoding = "7bit"; 
		// These header and body writes mirror the emptied MimeMessage on the IMessage;
		// Content-Disposition is dropped because the body is no longer an attachment.
		message.setHeader("Content-Type", contentType);
		message.setHeader("Content-Transfer-Encoding", contentTransferEncoding);
		message.removeHeader("Content-Disposition");
		message.setBodyBytes(emptyContent.getBytes());
		
		// add attachment values to collection
		Attachment attachment = new Attachment();
		attachment.setContentTransferEncoding(contentTransferEncoding);
		attachment.setSize(msg.getSize());
		attachment.setContentType(contentType);
		attachment.setFileName(attachName);
		attachment.setType(msg.getDisposition());
		removedAttachments.add(attachment);
		
		return true;
	}

	/**
	 * Refuses signed and encrypted multiparts and removes attachments via goMultipart. It returns
	 * false when a write failed (-1) or nothing was removed, so the caller skips the template. On
	 * success the remaining parts are refreshed, the content is set back, and saveChanges
	 * regenerates the MIME structure. The resulting Content-Type and transfer encoding, plus the
	 * serialized multipart, are then copied to the IMessage.
	 */
	private boolean proceedWithMultipart(MimeMessage msg, int attachmentsCount, File dir, AttachStripActionDesc action, IAttachmentCollection removedAttachments) throws Exception {

		if (msg.isMimeType("multipart/signed")){
			info("Cannot strip attachments from signed message.");
			return false;
		}

		if (msg.isMimeType("multipart/encrypted")) {
			info("Cannot strip attachments from encrypted message.");
			return false;
		}

		Multipart mp = (Multipart)msg.getContent();

		if (mp==null) {
			info("Mime multipart is null.");
			return false;
		}

		info("Message is mime multipart. Going through all parts...");

		int attachmentsRemovedCount = goMultipart(msg, mp, attachmentsCount, dir, action, removedAttachments);

		if (attachmentsRemovedCount==-1) {
			return false;
		}

		info("Total attachments removed: %d", attachmentsRemovedCount);

		if (attachmentsRemovedCount==0) {
			return false;
		}
		
		//
		// refresh content of all remaining parts before saving
		//
		info("Refreshing recursively content.");
		refreshMultipart(mp);

		info("Message saving changes.");
		Multipart mpart = (Multipart)msg.getContent();
		msg.setContent(mpart);
		msg.saveChanges();
		
		message.setHeader("Content-Type", msg.getContentType());
		message.setHeader("Content-Transfer-Encoding", msg.getHeader("Content-Transfer-Encoding", ","));
		
		message.setBodyBytes(MimeHelper.getByteArray(mp));
		
		return true;
	}
	
	/**
	 * Sets each remaining part's content again from getContent so that saveChanges re-encodes it.
	 * Image parts are skipped entirely. Nested messages are not descended into but still have
	 * their content re-set. Multipart parts have their own parts refreshed first.
	 */
	private void refreshMultipart(Multipart mp) throws MessagingException, IOException {
		for (int index=0; index<mp.getCount(); index++) {
			MimeBodyPart body = (MimeBodyPart)mp.getBodyPart(index);
			if (body.isMimeType("message/rfc822")) {
				info("Bodypart is a nested/embeded message. Do nothing.");
			}
			else {
				if (body.isMimeType("image/*")) {
					info("Bodypart is an image, skipping.");
					continue;
				}				
				if (body.isMimeType("multipart/*")){
					Multipart mpart = (Multipart)body.getContent();
					refreshMultipart(mpart);
				}
			}
			Object content = body.getContent();
			// Binary content comes back as a stream that no handler can write again; it is
			// unchanged, so the part keeps its parsed data.
			if (content instanceof InputStream) {
				continue;
			}
			body.setContent(content, body.getContentType());
		}
	}
	
	/**
	 * Returns the number of attachments removed from this multipart and its nested ones, or -1 as
	 * soon as a part cannot be written. After each removal the index becomes -1, so the scan
	 * restarts at the first part with the new count. Example with parts [text, a, b]: text has no
	 * disposition and stays. a is removed and the count becomes 2. The restart finds b at index 1,
	 * removes it, and the count becomes 1. The last pass sees only text, and 2 is returned.
	 */
	private int goMultipart(MimeMessage msg, Multipart mp, int attachmentsCount, File dir, AttachStripActionDesc action, IAttachmentCollection removedAttachments) throws MessagingException, IOException {

		info("Scanning multipart content...");
		
		int attachmentsRemovedCount = 0;

		String mpContentType = mp.getContentType();
		if (mpContentType==null) {
			mpContentType = "";
		}
		// Line breaks and tabs from folded headers are removed so the logged type stays on one
		// line.
		mpContentType = mpContentType.replaceAll("[\r\n\t]", "");

		int mpCount = mp.getCount();
		info("Multipart content type '%s', count: %d", mpContentType, mpCount);	
		
		attachIndex = 0;
		for (int index=0; index<mpCount; index++) {

			info("Analyzing bodypart...");
			
			// get bodypart
			BodyPart bp = mp.getBodyPart(index);

			// A null part is only logged and the loop goes on.
			if (bp==null) {
				info("Bodypart is null: %d", index);
			}
			else if (bp.isMimeType("multipart/*")) {
				// recursively go deeper
			    Multipart mPart = (Multipart)bp.getContent();
			    info("Bodypart is multipart, going through all parts...");
			    attachmentsRemovedCount += goMultipart(msg, mPart, attachmentsCount, dir, action, removedAttachments);
			}
			else {

				String bpContentType = bp.getContentType();
				if (bpContentType!=null) {
					bpContentType = bpContentType.replaceAll("\r\n\t", " ");
				}
				info("Bodypart content type: %s", bpContentType);

				String disposition = StringHelper.empty(); 
				try {
					disposition = bp.getDisposition();
					// A part without Content-Disposition is body content and stays in the message.
					if (disposition==null) {
						info("It's not an attachment, going to the next...");
						continue;
					}
				} catch (MessagingException ex) {
					warn("BodyPart is probably not an attachment. Cannot parse Content-Disposition header.");
					warn("%s", ex.getMessage());
					continue;
				}
							
				// Inline parts whose content type matches the skipInline setting are kept in the
				// message.
				if (shouldSkipInlineAttachment(disposition, bpContentType, action.getSkipInline())) {
					info("Inline attachment matched pattern, skipping...");
					continue;
				}

				info("Bodypart is an attachment.");

				String attachName = bp.getFileName();
				info("Stripping attachment [%s]", attachName);

				// increase attachment removed counter
				attachmentsRemovedCount++;				
				
				// add attachment values to collection
				Attachment attachment = new Attachment();
				// The entry is recorded before the file is written, so a part that then fails to
				// save is still listed in removedAttachments.
				attachment.setType(disposition);
				attachment.setFileName(attachName);
				attachment.setContentType(bpContentType);
				attachment.setSize(bp.getSize());
				removedAttachments.add(attachment);

				try {
					// An embedded message that gets a generated name also gets the .eml extension.
					attachName = normalizeAttachFileName(attachName, bp.isMimeType("message/rfc822"));
					
					String fullAttachPath = FsUtils.combinePath(dir.getAbsolutePath(), attachName);
					info("Writing attachment to [%s]", fullAttachPath);
					
					MimeHelper.savePartToFile(new File(fullAttachPath), bp);
				}
				catch (Exception ex) {
					info("Cannot write attachment to file. Skipping processing all attachments.");
					info(ex.getMessage());
					// Returning -1 stops this scan at once; parts already removed from mp stay
					// removed.
					return -1;
				}

				// remove bodypart
				info("Removing this bodypart (attachment)...");
				mp.removeBodyPart(bp);

				// recalculate count
				mpCount = mp.getCount();
				info("Current message bodyparts count: %d", mpCount);

				// process from 0 index
				index = -1;
			}
		}

		return attachmentsRemovedCount;
	}

	/**
	 *	Check if inline attachment matches one of the skip patterns and should be kept.
	*/
	private boolean shouldSkipInlineAttachment(String disposition, String contentType, String skipInline) {

		// Only parts with an inline disposition, compared case-insensitively, can be kept; for
		// attachment this returns false at once.
		if (!disposition.equalsIgnoreCase("inline")) {
			return false;
		}

		if (StringHelper.isNullOrEmpty(skipInline)) {
			return false;
		}
		
		info("This is inline attachment and skipping is active [%s]...", skipInline);

		String[] splited = skipInline.split(";");
		if (splited.length==0) {
			info("No elements in skip in inline attachments.");
			return false;
		}

		for (String skip : splited) {
			info("Trying to match [%s] with [%s]...", contentType, skip);
			if (RegexHelper.matchOnlyWithAsterisk(contentType, skip)) {
				info("Match.");
				return true;
			}
		}

		return false;
	}

	/**
	 * With no name, message id abc and counter 0 give abc.0, or abc.0.eml when embeddedMessage is
	 * true, and the counter moves to 1. Any name is then decoded from RFC 2047 form, kept as it
	 * was on an unknown charset, and has invalid file-name characters replaced by underscores.
	 */
	private String normalizeAttachFileName(String attachName, boolean embeddedMessage) {
		if (StringHelper.isNullOrEmpty(attachName)) {
			info("Attachment doesn't have a name. Using message id and counter as filename.");
			attachName = String.format("%s.%d", message.getId(), attachIndex++);
			if (embeddedMessage) {
				if (!attachName.endsWith(".eml")) {
					info("Attachment is an embedded message. Appending .eml extension to filename.");
					attachName += ".eml";
				}
			}
		}
		
		try {
			attachName = MimeUtility.decodeText(attachName);
		} catch (UnsupportedEncodingException e) {
			
		}
		attachName = FsUtils.escapeInvalidCharacters(attachName, "_", true);
		return attachName;
	}	
	
}
