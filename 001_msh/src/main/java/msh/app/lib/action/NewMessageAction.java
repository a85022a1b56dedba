/*
 * proceed first resolves the body from the template file, then copies the headers, the recipient
 * and the parsed subject into a MessageSender and sends. It returns true only after the send, and
 * false when the template id is unknown or any step throws.
 */
package msh.app.lib.action;

import java.io.File;

import msh.app.lib.EmailAddress;
import msh.app.lib.MessageSender;
import msh.app.lib.action.desc.NewMessageActionDesc;
import msh.app.lib.action.iface.ActionBase;
import msh.app.lib.helpers.BufferedReadFileToString;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IMimeHeader;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.templates.TemplateDesc;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.app.lib.variables.AVParser;
import msh.app.lib.variables.MessageVar;
import msh.app.lib.variables.MiscVar;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.iface.IContext;

/**
 * Sends a new message through MessageSender: the sender is the last "From" header of the
 * description, the body its template (in the description's format) with message and misc
 * variables resolved against the original message, plus the given extra header.
 */
public class NewMessageAction extends ActionBase<NewMessageActionDesc> {

	private IContext context;
	private IMessage message;
	private String templatesDirPath;
	private TemplatesDescCollection templates;
	private IMimeHeader extraHeader;

	public NewMessageAction(IContext ctx, IMessage message, String templatesDirPath, TemplatesDescCollection templates, IMimeHeader extraHeader) {
		super(ctx);
		this.context = ctx;
		this.message = message;
		this.templatesDirPath = templatesDirPath;
		this.templates = templates;
		this.extraHeader = extraHeader;
	}

	@Override
	public boolean proceed(NewMessageActionDesc desc) {
		try {
			// A single parser resolves both the body and the subject against the original message.
			AVParser parser = new AVParser(context, message);
			parser.add(new MessageVar(context));
			parser.add(new MiscVar());

			String body = "";
			String templateId = desc.getTemplateId();
			// With no template id the body stays "", and the message is still sent.
			if (templateId != null && !templateId.isEmpty()) {
				TemplateDesc template = templates.getTemplate(templateId);
				// An unknown id stops the action before a sender is built, so nothing is sent.
				if (template == null) {
					info("Template does not exists.");
					return false;
				}

				// The reader is taken from the context. Without one the thrown exception is caught
				// below, and proceed returns false.
				BufferedReadFileToString reader = context.get(BufferedReadFileToString.class);
				if (reader == null) {
					throw new UnsupportedOperationException("[INTERNAL ERROR] Provide valid BufferedReadFileToString implementation.");
				}

				// HTML picks the HTML file, and any other format the plain file. The name is
				// resolved under templatesDirPath.
				String fileName = desc.getBodyFormat() == ContentFormat.HTML ? template.getHtmlFileName() : template.getPlainFileName();
				body = parser.proceed(reader.proceed(new File(FsUtils.combinePath(templatesDirPath, fileName))), desc.getBodyFormat());
			}

			MessageSender sender = new MessageSender(context);
			for (IMimeHeader header : desc.getHeaders()) {
				// The name test ignores case, so "from" also sets the sender. Other headers are
				// passed through in their order.
				if (header.getName().equalsIgnoreCase("From")) {
					sender.setFrom(new EmailAddress(header.getValue()));
				} else {
					sender.addHeader(header);
				}
			}
			// The extra header is added after every header of the description.
			if (extraHeader != null) {
				sender.addHeader(extraHeader);
			}

			sender.setTo(desc.getTo());
			// The subject is parsed as text and its line breaks are removed, so a value that
			// expands to "a\nb" becomes "ab". A null subject stays null.
			sender.setSubject(desc.getSubject() == null ? null : parser.proceed(desc.getSubject(), ContentFormat.TEXT).replace("\n", ""));
			sender.setBody(body);

			info("Sending new message to '%s'.", desc.getTo() == null ? "" : desc.getTo().getValue());
			sender.proceed();
			return true;
		} catch (Exception e) {
			exception(e);
			return false;
		}
	}
}
