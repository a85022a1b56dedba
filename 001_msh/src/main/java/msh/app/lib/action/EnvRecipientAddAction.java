/*
 * Adds an envelope recipient to the message, taking the address from the descriptor after
 * expanding its variables. The AVParser gets a null message and only MiscVar is registered on it.
 * Errors are passed to exception, and the action returns false in every case.
 */
package msh.app.lib.action;

import msh.app.lib.action.desc.EnvRecipientAddActionDesc;
import msh.app.lib.action.iface.ActionBase;
import msh.app.lib.iface.IMessage;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.variables.AVParser;
import msh.app.lib.variables.MiscVar;
import msh.lib.base.iface.IContext;

public class EnvRecipientAddAction extends ActionBase<EnvRecipientAddActionDesc> {

	private IMessage message;
	private IContext ctx;
	
	public EnvRecipientAddAction(IContext ctx, IMessage message) {
		super(ctx);
		this.ctx = ctx;
		this.message = message;
	}
	
	@Override
	public boolean proceed(EnvRecipientAddActionDesc desc) {
		
		try {
			
			String recipientEmail = desc.getRecipientEmail();
			
			info(String.format("Resolving recipient pattern '%s'.", recipientEmail));
			
			AVParser parser = new AVParser(ctx, null);
			parser.add(new MiscVar());			
			recipientEmail = parser.proceed(recipientEmail, ContentFormat.TEXT);

			info(String.format("Adding recipient '%s'.", recipientEmail));
			
			message.addEnvelopeRecipient(recipientEmail);
			
		} catch (Exception e) {
			exception(e);
		}
		
		return false;
	}

}
