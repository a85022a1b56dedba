/*
 * Zips each attachment at or above a size threshold and puts the zip in its place within the
 * top-level multipart. Only parts whose disposition is attachment are examined; names ending in
 * .zip, names or content types matching the semicolon-separated skip patterns, attached emails and
 * content of unknown form are left alone. A chosen part's decoded bytes are zipped under the
 * original name, and a new part named with an added .zip suffix is appended. After the scan the
 * message is saved and its multipart is serialized back into the body bytes; false is returned
 * when there are no attachments or on any error.
 */
package msh.app.lib.action;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.activation.DataHandler;
import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.mail.util.ByteArrayDataSource;

import msh.app.lib.action.desc.AttachCompressActionDesc;
import msh.app.lib.action.iface.ActionBase;
import msh.app.lib.helpers.CommonHelper;
import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.iface.IMessage;
import msh.lib.base.helpers.RegexHelper;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.helpers.ZipHelper;
import msh.lib.base.iface.IContext;

import org.apache.commons.io.IOUtils;

public class AttachCompressAction extends ActionBase<AttachCompressActionDesc> {

	private IMessage message;

	public AttachCompressAction(IContext ctx, IMessage message) {
		super(ctx);

		this.message = message;
	}

	@Override
	public boolean proceed(AttachCompressActionDesc action) {

		try {

			// The attachment collection is consulted before parsing, so a message without
			// attachments is never rebuilt.
			if (message.getAttachmentCollection().size() == 0) {
				info("No attachments to compress.");
				return false;
			}

			MimeMessage msg = MessageHelper.prepareMimeMessage(message);

			Object contentObj = msg.getContent();

			// A message with attachments is expected to parse as a multipart; anything else ends
			// in the catch below and returns false.
			if (!(contentObj instanceof MimeMultipart)) {
				throw new UnsupportedOperationException("[INTERNAL ERROR] message content should be MimeMultipart");
			}

			MimeMultipart mp = (MimeMultipart) contentObj;

			int mpCount = mp.getCount();

			for (int index = 0; index < mpCount; index++) {

				BodyPart bp = mp.getBodyPart(index);

				// Check if attachment

				try {
					String disposition = bp.getDisposition();
					// Parts with no disposition or an inline one, such as a text body, are passed
					// over.
					if (disposition == null || !StringHelper.equal(disposition, Part.ATTACHMENT)) {
						continue;
					}

				} catch (MessagingException ex) {

					warn("BodyPart is probably not an attachment. Cannot parse Content-Disposition header.");
					warn("%s", ex.getMessage());

					continue;
				}

				String attachFileName = bp.getFileName();

				if (attachFileName != null && !attachFileName.isEmpty()) {
					try {
						// Decoding turns RFC 2047 encoded words into readable text; on an
						// unsupported charset the raw header value is used for matching and as the
						// zip entry name.
						attachFileName = MimeUtility.decodeText(attachFileName);
					} catch (UnsupportedEncodingException e) {
						// keep the raw file name
					}
				}

				// Check the file size
				int attachSize = bp.getSize();

				// getSize returns -1 when JavaMail cannot tell the size, which is below any
				// non-negative threshold, and the value may include transfer encoding, so base64
				// parts look larger than the file.
				info(String.format("File [%s] size [%d].", attachFileName, attachSize));

				// check if attach is not compressed
				// todo add to setting list of compressed extensions
				// maybe we should compare mime type - in case if zip extension but other format
				if (RegexHelper.matchOnlyWithAsterisk(attachFileName, "*.zip")) {
					info("Compressed attachment. Skipping.");
					continue;
				}

				// The threshold in bytes is derived from the configured value and unit, once per
				// examined part.
				long actionSize = CommonHelper.recalculateBytes(action.getValue(), action.getUnit());

				if (attachSize >= actionSize) {

					boolean shouldSkip = false;

					// check against FileName skip field

					String[] skipFileNames = action.getSkipFileName().split(";");

					// Each semicolon-separated entry, e.g. the two in "*.pdf;*.doc", is tried in
					// turn and the first match skips the part.
					for (String skip : skipFileNames) {

						if (RegexHelper.matchOnlyWithAsterisk(attachFileName, skip)) {
							info(String.format("Filename match skip pattern '%s'.", skip));
							shouldSkip = true;
							break;
						}
					}

					if (shouldSkip) {
						continue;
					}

					// check against File type skip field

					String[] splitContentType = bp.getContentType().split(";");

					if (splitContentType.length > 0) {

						// Only the media type before the first semicolon is matched, e.g.
						// "application/pdf; name=a.pdf" yields "application/pdf".
						String fileType = splitContentType[0];

						String[] skipType = action.getSkipFileType().split(";");

						for (String skip : skipType) {

							if (RegexHelper.matchOnlyWithAsterisk(fileType, skip)) {
								info(String.format("Content type '%s' match skip pattern '%s'.", fileType, skip));
								shouldSkip = true;
								break;
							}
						}
					}

					if (shouldSkip) {
						continue;
					}

					Object bpContent = bp.getContent();

					byte[] decodedContent = null;

					// String content is re-encoded as UTF-8 bytes, and stream content is read
					// fully into memory.
					if (bpContent instanceof String) {

						String decodeText = (String) bpContent;
						decodedContent = decodeText.getBytes("UTF-8");

					} else if (bpContent instanceof InputStream) {

						InputStream stream = (InputStream) bpContent;

						decodedContent = IOUtils.toByteArray(stream);

					} else if (bpContent instanceof MimeMessage) {
						info("The attachment is the RFC822 message (email). Skipping.");
						continue;
					} else {

						info("Cannot compress attachment. Unknown format.");
						info(String.format("Content-Type: %s", bp.getContentType()));

						String[] contentDispositonHeaders = bp.getHeader("Content-Disposition");

						if (contentDispositonHeaders != null) {
							String contentDisposition = contentDispositonHeaders.length == 0 ? "" : contentDispositonHeaders[0];
							info(String.format("Content-Disposition: %s", contentDisposition.replaceAll("\\n", "")));
						}

						String[] contentTransferEncodingHeaders = bp.getHeader("Content-Transfer-Encoding");

						if (contentTransferEncodingHeaders != null) {
							String contentTransferEncoding = contentTransferEncodingHeaders.length == 0
									? "" : contentTransferEncodingHeaders[0];
							info(String.format("Content-Transfer-Encoding: %s", contentTransferEncoding.replaceAll("\\n", "")));
						}

						info(String.format("Content class: %s", bpContent.toString()));
						continue;
					}

					info("Compressing...");

					// The original part is removed before the zipped replacement is appended, so
					// the replacement ends up last in the multipart.
					mp.removeBodyPart(bp);

					byte[] compressedAttach = ZipHelper.zipBytes(attachFileName, decodedContent);

					// The suffix is added before encoding, so the name and ".zip" are encoded
					// together when the name is non-ASCII.
					String newFileName = MimeUtility.encodeText(attachFileName + ".zip", "UTF-8", "B");

					MimeBodyPart bpAttach = new MimeBodyPart();
					bpAttach.setDataHandler(new DataHandler(new ByteArrayDataSource(compressedAttach, String.format("application/zip; filename=\"%s\"", newFileName))));
					bpAttach.setFileName(newFileName);
					bpAttach.setDisposition(String.format("attachment; filename=\"%s\"", newFileName));
					mp.addBodyPart(bpAttach);

					// Savings as a share of the original size, e.g. 1000 bytes zipped to 250 gives
					// (1000 - 250) / 1000 * 100 = 75; the cast truncates toward zero.
					int percent = (int) ((float) (decodedContent.length - compressedAttach.length) / (float) decodedContent.length * 100);
					info(String.format("Approximate compression: %d pct", percent));

					// TODO: Try to avoid this
					// restart the search attachments from begin
					index = 0;

					// After the loop increment the scan resumes from index 1; an appended zip part
					// reached again is passed over by its .zip name.
					continue;
				}

				// Reached only when the size test fails, since every path inside that block ends
				// in continue.
				info(String.format("Size '%d' is less than required '%d' (bytes). Skipping.", bp.getSize(), actionSize));
			}

			// saveChanges updates the headers of the modified parts before the multipart is read
			// back and written out.
			msg.saveChanges();

			Object newMessageContentObj = msg.getContent();

			if (!(newMessageContentObj instanceof MimeMultipart)) {
				throw new UnsupportedOperationException("[INTERNAL ERROR] message content should be MimeMultipart");
			}

			mp = (MimeMultipart) newMessageContentObj;

			ByteArrayOutputStream ostream = new ByteArrayOutputStream();

			byte[] byteArrayBody = null;

			try {

				mp.writeTo(ostream);
				byteArrayBody = ostream.toByteArray();

			} finally {

				IOUtils.closeQuietly(ostream);

			}

			// Only the body bytes are replaced; the message's Content-Type header keeps its
			// existing value.
			message.setBodyBytes(byteArrayBody);

			return true;

		} catch (Exception e) {

			exception(e);
			return false;
		}
	}

}
