/*
 * Inserts a chosen template into a message body and writes the result back through IMessage.
 * proceed first refuses a lone TNEF attachment and signed or encrypted messages, then splits on
 * the MIME type. A single-part body gets the HTML or plain template according to its own type. A
 * multipart body is walked part by part, recursing into nested multiparts and changing only
 * text/plain and text/html parts that have no Content-Disposition. Template files are read through
 * the BufferedReadFileToString from the context, filled in by the AVParser and placed by the
 * ITemplateInserter, with charsets chosen by getTargetCharset.
 */
package msh.app.lib.action;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import msh.app.lib.EncodingConvertType;
import msh.app.lib.helpers.BufferedReadFileToString;
import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.iface.IAttachment;
import msh.app.lib.iface.IAttachmentCollection;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.ITemplateInserter;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.templates.TemplateDesc;
import msh.app.lib.variables.AVParser;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.helpers.RegexHelper;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.log.iface.ILogger;

import org.apache.commons.io.IOUtils;

public class AddTemplateAction {

    private IContext context;
    /**
     * Charset used for the output when the descriptor asks for the disclaimer's encoding, or when
     * no message charset is known.
     */
    private String TEMPLATE_ENCODING = "utf-8";
    private String templatesDirPath;
    private IMessage message;
    private ITemplateInserter inserter;

    public AddTemplateAction(IContext context, IMessage message, String templatesDirPath, ITemplateInserter inserter) {
        this.context = context;
        this.message = message;
        this.templatesDirPath = templatesDirPath;
        this.inserter = inserter;
    }

    /**
     * Returns false for a refused message type or when the chosen branch reports nothing done; a
     * missing BufferedReadFileToString is thrown, not returned.
     */
    public boolean proceed(String templateId, EncodingConvertType encodingType, TemplateDesc template, AVParser parser) throws Exception {
        IAttachmentCollection attachmentCollection = message.getAttachmentCollection();
        if (attachmentCollection.size() == 1) {
            // A single TNEF attachment (winmail.dat) is not supported
            IAttachment attach = attachmentCollection.getAt(0);
            if (StringHelper.equal(attach.getContentType(), "application/ms-tnef") && StringHelper.equal(attach.getFileName(), "winmail.dat")) {
                info("Inserting signature/disclaimer into TNEF messages is not supported.");
                return false;
            }
        }

        // The checks below work on the MimeMessage built from the IMessage, while results are
        // written back to the IMessage itself.
        MimeMessage msg = MessageHelper.prepareMimeMessage(this.message);

        // Signed and encrypted messages are never modified; both return false before any template
        // file is read.
        if (msg.isMimeType("multipart/signed")) {
            info("Cannot add template to signed message.");
            return false;
        }

        if (msg.isMimeType("multipart/encrypted")) {
            info("Cannot add template to encrypted message.");
            return false;
        }

        boolean result = false;

        BufferedReadFileToString bufferedReader = (BufferedReadFileToString) this.context.get(BufferedReadFileToString.class);
        if (bufferedReader == null) {
            throw new UnsupportedOperationException("[INTERNAL ERROR] Provide valid BufferedReadFileToString implementation.");
        }

        String messageContentType = msg.getContentType();
        info("ContentType: %s", messageContentType);

        if (msg.isMimeType("multipart/*")) {
            info("Message is multipart.");
            result = processMultiPartMessage(
                templateId, encodingType,
                msg, messageContentType, template,
                bufferedReader, parser
            );
        } else {
            info("Message is singlepart.");
            result = processSinglePartMessage(
                templateId, encodingType,
                msg, messageContentType, template,
                bufferedReader, parser
            );
        }

        return result;
    }

    private boolean processSinglePartMessage(
        String templateId, EncodingConvertType encodingType,
        MimeMessage msg, String messageContentType, TemplateDesc template,
        BufferedReadFileToString bufferedReader, AVParser parser
)       throws Exception {
        // For a header 'text/plain; charset="iso-8859-2"' this yields iso-8859-2; with no charset
        // parameter it yields utf-8.
        String messageCharset = getMessageCharset(messageContentType);
        info("Message charset: %s", messageCharset);

        String body = (String) msg.getContent();
        if (body == null) {
            info("Cannot get content from single part message.");
            return false;
        }

        String targetCharset = getTargetCharset(encodingType, messageCharset);
        info("Target charset: %s", targetCharset);

        // Encoding type basic method
        String contentTransferEncoding = msg.getEncoding();
        info("Transfer encoding from message is %s.", contentTransferEncoding == null ? "unavailable" : contentTransferEncoding);

        String contentTransferEncodingDataHandler = MimeUtility.getEncoding(msg.getDataHandler());
        info("Transfer encoding from datahandler is %s.", contentTransferEncodingDataHandler);

        // The message's own Content-Transfer-Encoding header wins; only when it is absent does
        // MimeUtility.getEncoding choose one from the data, such as 7bit, quoted-printable or
        // base64.
        if(contentTransferEncoding == null) {
            info("Using encoding from datahandler (%s)", contentTransferEncodingDataHandler);
            contentTransferEncoding = contentTransferEncodingDataHandler;
        }

        String newBody = "";
        // The lengths before and after insertion only feed the log line below; they do not decide
        // the return value.
        int lengthBeforeInsert = body.length();

        if (RegexHelper.matchOnlyWithAsterisk(messageContentType, "text/html*")) {
            info("Content Type: text/html");

            // The HTML template is read, its variables are resolved for HTML, and only the content
            // between its body tags is passed to the inserter.
            String templateHtmlFilePath = FsUtils.combinePath(templatesDirPath, template.getHtmlFileName());
            File templateHtmlFile = new File(templateHtmlFilePath);
            if (!templateHtmlFile.exists()) {
                info(String.format("Cannot read html template, file do not exists '%s'.", templateHtmlFilePath));
            } else {
                info(String.format("Reading html template from file '%s'.", templateHtmlFilePath));
                String templateHtmlContent = bufferedReader.proceed(templateHtmlFile);

                templateHtmlContent = parser.proceed(templateHtmlContent, ContentFormat.HTML);

                // Strip body tags
                templateHtmlContent = stripHtmlBody(templateHtmlContent);

                newBody = this.inserter.addTemplate(
                    ContentFormat.HTML, body,
                    targetCharset,
                    templateHtmlContent
                );
            }
        } else if (RegexHelper.matchOnlyWithAsterisk(messageContentType, "text/plain*")) {
            info("Content Type: text/plain");

            String templatePlainFilePath = FsUtils.combinePath(templatesDirPath, template.getPlainFileName());
            File templatePlainFile = new File(templatePlainFilePath);
            if (!templatePlainFile.exists()) {
                info(String.format("Cannot read text template, file do not exists '%s'.", templatePlainFilePath));
            } else {
                // Read template
                info(String.format("Reading text template from file '%s'.", templatePlainFilePath));
                String templatePlainContent = bufferedReader.proceed(templatePlainFile);

                // The plain template is not stripped; it is inserted whole after variable
                // resolution.
                templatePlainContent = parser.proceed(templatePlainContent, ContentFormat.TEXT);

                newBody = this.inserter.addTemplate(
                    ContentFormat.TEXT, body,
                    targetCharset,
                    templatePlainContent
                );
            }
        } else {
            // A single-part message that is neither text/html nor text/plain is left unchanged.
            info("Unknown message content type.");
            return false;
        }

        int lengthAfterInsert = newBody.length();
        info(lengthAfterInsert > lengthBeforeInsert ? "Template inserted." : "Template not inserted.");

        // Swaps the charset inside the original header text: with ENCODING_FROM_DISCLAIMER,
        // 'text/plain; charset=iso-8859-2' becomes 'text/plain; charset=utf-8'; when both charsets
        // are equal the header stays as it was.
        String newMessageContentType = messageContentType.replace(messageCharset, targetCharset);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // MimeUtility.encode wraps the buffer in an encoder for the chosen transfer encoding, and
        // the text is turned into bytes in the target charset, so the header and the bytes agree.
        OutputStream b64os = MimeUtility.encode(bos, contentTransferEncoding);
        b64os.write(newBody.getBytes(targetCharset));
        // Closing the encoder must come before toByteArray, since encoders such as base64 hold the
        // last partial group until they are closed.
        IOUtils.closeQuietly(b64os);

        byte[] byteArrayBody = bos.toByteArray();
        IOUtils.closeQuietly(bos);

        // The encoded bytes replace the body and the Content-Type header gets the new charset;
        // carriage returns are removed from the stored header, tabs and line breaks only from the
        // logged copy.
        this.message.setBodyBytes(byteArrayBody);
        info("Setting content type: %s", newMessageContentType.replaceAll("[\r\n\t]", ""));
        this.message.setHeader("Content-Type", newMessageContentType.replaceAll("\r", ""));

        return true;
    }

    /**
     * Both template files must exist before anything is changed; they are read and resolved once
     * and reused for every part. The message body is rewritten only when at least one part went
     * through the inserter.
     */
    private boolean processMultiPartMessage(
            String templateId, EncodingConvertType encodingType,
            MimeMessage msg, String messageContentType, TemplateDesc template,
            BufferedReadFileToString bufferedReader, AVParser parser
    ) throws Exception {
        MimeMultipart mp = (MimeMultipart)msg.getContent();

        ByteArrayOutputStream ostream = new ByteArrayOutputStream();

        try {
            String templateHtmlFilePath = FsUtils.combinePath(templatesDirPath, template.getHtmlFileName());
            File templateHtmlFile = new File(templateHtmlFilePath);

            String templatePlainFilePath = FsUtils.combinePath(templatesDirPath, template.getPlainFileName());
            File templatePlainFile = new File(templatePlainFilePath);

            if (!templateHtmlFile.exists()) {
                info(String.format("Cannot read html template, file do not exists '%s'.", templateHtmlFilePath));
                return false;
            }

            if (!templatePlainFile.exists()) {
                info(String.format("Cannot read text template, file do not exists '%s'.", templatePlainFilePath));
                return false;
            }

            info(String.format("Reading html template from file '%s'.", templateHtmlFilePath));
            String templateHtmlContent = bufferedReader.proceed(templateHtmlFile);
            templateHtmlContent = parser.proceed(templateHtmlContent, ContentFormat.HTML);

            // Strip body tags (multipart)
            templateHtmlContent = stripHtmlBody(templateHtmlContent);

            info(String.format("Reading text template from file '%s'.", templatePlainFilePath));
            String templatePlainContent = bufferedReader.proceed(templatePlainFile);
            templatePlainContent = parser.proceed(templatePlainContent, ContentFormat.TEXT);

            boolean result = false;

            info("Multipart count: %d", mp.getCount());
            // Every top-level part is processed even after one succeeds, so each eligible part,
            // not just the first, receives the template.
            for (int index = 0; index < mp.getCount(); ++index) {
                MimeBodyPart bp = (MimeBodyPart)mp.getBodyPart(index);

                // Process MimeBodyPart
                if (processMimeBodyPart(
                    templateId, encodingType, bp,
                    templatePlainContent,
                    templateHtmlContent
                )) {
                    result = true;
                }
            }

            if (!result) {
                return false;
            }

            info("Bodyparts modified, updating message body.");
            // writeTo emits the parts with their boundaries but not the message headers, so only
            // the body is replaced and the top-level Content-Type, with its boundary, still fits
            // it.
            mp.writeTo(ostream);

            byte[] byteArrayBody = ostream.toByteArray();
            this.message.setBodyBytes(byteArrayBody);

            return true;
        } finally {
            // The stream is closed on every exit, including the early returns for missing template
            // files.
            IOUtils.closeQuietly(ostream);
        }
    }

    /**
     * Returns true when this part, or any part nested below it, went through the inserter; a text
     * part returns true even if the inserter added nothing.
     */
    private boolean processMimeBodyPart(
            String templateId, EncodingConvertType encodingType, MimeBodyPart bp,
            String templatePlainContent, String templateHtmlContent
    ) throws MessagingException, IOException {
        // Getting bodypart information
        String mpContentType = null;
        // Content-Type
        String[] contentTypeHeaders = bp.getHeader("Content-Type");
        // Only the first Content-Type header is used; for a part without one this stays null, and
        // getMessageCharset then returns null.
        if (contentTypeHeaders != null && contentTypeHeaders.length > 0) {
            info("Bodypart content type: %s", contentTypeHeaders[0] != null ? contentTypeHeaders[0].replaceAll("[\r\n\t]", "") : "");
            mpContentType = contentTypeHeaders[0];
        }

        // Content-Disposition
        try {
            String contentDisposition = bp.getDisposition();
            // Any disposition, inline as well as attachment, makes the part count as an attachment
            // and leaves it untouched.
            if (contentDisposition != null) {
                info("BodyPart is probably an attachment, skipping.");
                return false;
            }
        } catch (MessagingException ex) {
            // A malformed Content-Disposition header is logged and the part is processed as body
            // text.
            warn("Cannot parse Content-Disposition header, assume this is not an attachment.");
            warn(ex.getMessage());
        }

        String mpCharset = getMessageCharset(mpContentType);

        String mpTargetCharset = getTargetCharset(encodingType, mpCharset);

        // A nested multipart is handled by recursion; its children are set back as the content and
        // the original Content-Type header is written back after setContent.
        if (bp.isMimeType("multipart/*")) {
            MimeMultipart bpChild = (MimeMultipart) bp.getContent();
            info("Bodyparts: %d", bpChild.getCount());

            boolean result = false;

            for (int index = 0; index < bpChild.getCount(); ++index) {
                MimeBodyPart mbpChild = (MimeBodyPart) bpChild.getBodyPart(index);

                // Process MimeBodyPart (recursively)
                if (processMimeBodyPart(
                    templateId, encodingType, mbpChild,
                    templatePlainContent,
                    templateHtmlContent
                )) {
                    result = true;
                }
            }

            bp.setContent(bpChild);

            if (mpContentType == null) {
                info("Cannot set 'Content-Type' header. Content type of body part is unavailable.");
            } else {
                bp.setHeader("Content-Type", mpContentType.replaceAll("\r", ""));
            }

            return result;
        } else if (bp.isMimeType("text/plain") || bp.isMimeType("text/html")) {
            String bpContent = (String) bp.getContent();

            // Encoding type basic method
            String mpContentTransferEncoding = null;

            // The part's own transfer encoding is saved before setText, so it can be written back
            // at the end.
            String[] contentTransferEncodingHeaders = bp.getHeader("Content-Transfer-Encoding");
            if (contentTransferEncodingHeaders != null && contentTransferEncodingHeaders.length > 0) {
                mpContentTransferEncoding = contentTransferEncodingHeaders[0];
            }

            info("Transfer encoding is %s.", mpContentTransferEncoding == null ? "unavailable" : mpContentTransferEncoding);
            info("Transfer encoding is %s (datahandler).", MimeUtility.getEncoding(bp.getDataHandler()));

            int lengthBeforeInsert = bpContent.length();
            if (bp.isMimeType("text/plain")) {
                bpContent = this.inserter.addTemplate(
                    ContentFormat.TEXT, bpContent,
                    mpTargetCharset,
                    templatePlainContent
                );
            } else if (bp.isMimeType("text/html")) {
                // For HTML the old charset name is replaced wherever it appears in the text, for
                // example inside a meta tag, so the markup names the new encoding.
                bpContent = bpContent.replace(mpCharset, mpTargetCharset);

                bpContent = this.inserter.addTemplate(
                    ContentFormat.HTML, bpContent,
                    mpTargetCharset,
                    templateHtmlContent
                );
            }

            int lengthAfterInsert = bpContent.length();
            info(lengthAfterInsert > lengthBeforeInsert ? "Template inserted." : "Template not inserted.");

            info("Setting content (lenght: %d) with charset: %s", bpContent.length(), mpTargetCharset);
            // setText with a charset replaces the part's Content-Type, so the original header,
            // with its charset swapped, is written back below.
            bp.setText(bpContent, mpTargetCharset);

            if (mpContentType == null) {
                info("Cannot set 'Content-Type' header. Content type of body part is unavailable.");
            } else {
                // Example: 'text/html; charset=windows-1250' becomes 'text/html; charset=utf-8'
                // when the target is utf-8.
                mpContentType = mpContentType.replace(mpCharset, mpTargetCharset);

                info("Setting content type: %s", mpContentType.replaceAll("[\r\n\t]", ""));
                bp.setHeader("Content-Type", mpContentType.replaceAll("\r", ""));
            }

            // Writing the saved header back keeps the part's original transfer encoding; a part
            // that had none is left without the header.
            if (mpContentTransferEncoding != null) {
                info("Setting content transfer encoding on body part: %s", mpContentTransferEncoding);
                bp.setHeader("Content-Transfer-Encoding", mpContentTransferEncoding);
            }

            return true;
        }

        // Parts of any other type, such as images, are skipped.
        info("Bodypart is not text/plain or text/html, skipping.");

        return false;
    }

    /**
     * Splits the header on ';' and takes the text after 'charset=' in the first token that has it,
     * with quotes and spaces removed; a header without the parameter gives utf-8, while a null
     * header gives null.
     */
    private String getMessageCharset(String contentType) {
        String charset = null;
        if (contentType == null) {
            return charset;
        }

        for (String token : contentType.split(";")) {
            charset = RegexHelper.get(token, "(?<=charset=).+");
            if (charset != null) {
                charset = charset.replaceAll("['\"]", "").trim();
                break;
            }
        }

        if (charset == null) {
            charset = "utf-8";
            info("No message charset, using default '%s'", charset);
        }
        return charset;
    }

    /**
     * ENCODING_FROM_DISCLAIMER always yields TEMPLATE_ENCODING; every other type keeps the message
     * charset and falls back to TEMPLATE_ENCODING only when that is null or empty.
     */
    private String getTargetCharset(EncodingConvertType type, String messageCharset) {
        String targetCharset = null;
        switch (type) {
            case ENCODING_FROM_DISCLAIMER:
                {
                    targetCharset = TEMPLATE_ENCODING;
                }
                break;
            default:
                {
                    targetCharset = messageCharset;
                    if (messageCharset == null || messageCharset.isEmpty()) {
                        info("Charset not detected using template charset %s", TEMPLATE_ENCODING);
                        targetCharset = TEMPLATE_ENCODING;
                    }
                }
                break;
        }
        return targetCharset;
    }

    /**
     * Returns the text between the end of the opening body tag and '</body>'. For '<html><body
     * class=x>Hi</body></html>' the start is 19 + 1 = 20 and the end is 22, giving 'Hi'. Without
     * '</body>' the content is returned whole.
     */
    private String stripHtmlBody(String content) {
        int indexOfBodyStart = content.indexOf(">", content.indexOf("<body")) + 1;
        if (indexOfBodyStart == -1) {
            return content;
        }

        int indexOfBodyEnd = content.indexOf("</body>");
        if (indexOfBodyEnd == -1) {
            return content;
        }

        return content.substring(indexOfBodyStart, indexOfBodyEnd);
    }

    /**
     * The logger is looked up in the context on each call, and logging is skipped when none is
     * registered; the format follows String.format.
     */
    protected void info(String format, Object... arguments) {
        ILogger logger = (ILogger) this.context.get(ILogger.class);
        if (logger == null) {
            return;
        }
        logger.info(String.format(format, arguments));
    }

    protected void warn(String format, Object... arguments) {
        ILogger logger = (ILogger) this.context.get(ILogger.class);
        if (logger == null) {
            return;
        }
        logger.warning(String.format(format, arguments));
    }
}
