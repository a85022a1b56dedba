/*
 * Sends automatic replies to the sender of the current message, one for each address that
 * MultiRecipientsMatcher selects from the multi-recipients map held in the context. The sender
 * comes from the From header, or from the envelope sender when From is missing or empty. Each
 * reply is a NewMessageActionDesc carrying the descriptor's subject, headers and template, with
 * From set to the matched address and To set to the original sender. It is handed to
 * NewMessageAction with an X-MSH-AR-Type: auto-response header. Every path returns false.
 */
package msh.app.lib.action;

import java.util.List;

import msh.app.lib.EmailAddress;
import msh.app.lib.MimeHeader;
import msh.app.lib.MimeHeaderCollection;
import msh.app.lib.MultiRecipientsMapDesc;
import msh.app.lib.MultiRecipientsMatcher;
import msh.app.lib.action.desc.AutoreplyMessageActionDesc;
import msh.app.lib.action.desc.NewMessageActionDesc;
import msh.app.lib.action.iface.ActionBase;
import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.iface.IEmailAddress;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IMimeHeaderCollection;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.lib.base.iface.IContext;

public class AutoreplyMessageAction extends ActionBase<AutoreplyMessageActionDesc> {

	private IContext context;
	private IMessage message;
	private String templatesDirPath;
	private TemplatesDescCollection templates;
	
	public AutoreplyMessageAction(IContext ctx, IMessage message, String templatesDirPath, TemplatesDescCollection templates) {
		super(ctx);
		this.context = ctx;
		this.message = message;
		this.templatesDirPath = templatesDirPath;
		this.templates = templates;
	}
	
	@Override
	public boolean proceed(AutoreplyMessageActionDesc desc) {

		try {
			IEmailAddress messageSender = new EmailAddress(MessageHelper.getHeaderValue(message, "From"));
			// in case there is no From header or it's empty, use envelope sender address
			if (messageSender.getValue()==null || messageSender.getValue().isEmpty()) {
				messageSender = MessageHelper.getEnvelopeSenderEmailAddress(message);
			}		
			// Reached when the envelope fallback also yields no address.
			if (messageSender==null){
				
				info("No message sender.");
				
				return false;
			}
			
			// Without a map in the context no matching can be done, so no replies are produced.
			MultiRecipientsMapDesc multiDesc = (MultiRecipientsMapDesc)context.get(MultiRecipientsMapDesc.class);
			if (multiDesc==null) {
				
				info("Multi recipients map is empty.");
				
				return false;
			}
			
			MultiRecipientsMatcher matcher = new MultiRecipientsMatcher(context, desc, message);
			matcher.proceed(multiDesc.getCollection());
			
			List<String> autoreplySenders = matcher.getAutoreplySendersList();
			
			for (String sender : autoreplySenders) {

				// A header collection is built for each reply from the descriptor headers, with
				// the matched sender added as From.
				IMimeHeaderCollection headers = new MimeHeaderCollection(desc.getHeaders());
				headers.add(new MimeHeader("From", sender));

				NewMessageActionDesc nd = new NewMessageActionDesc();

				nd.setBodyFormat(ContentFormat.TEXT);
				nd.setSubject(desc.getSubject());
				nd.setHeaders(headers);
				nd.setTo(messageSender);
				nd.setTemplateId(desc.getTemplateId());
				
				// The extra header marks the new message as an auto-response.
				NewMessageAction action = 
						new NewMessageAction(context, message, templatesDirPath, templates, new MimeHeader("X-MSH-AR-Type", "auto-response"));
				action.proceed(nd);
			}
			
			return false;
		} 
		catch (Exception e) {
			
			exception(e);
			
			return false;
		}
	}

}
