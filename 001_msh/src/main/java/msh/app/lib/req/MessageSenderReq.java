/*
 * Checks whether any sender in the From field matches the descriptor's address pattern, calling
 * RegexHelper.matchWithStartEnd with the descriptor's pattern type. Senders are tried in order,
 * and the first match returns true at once after its address is passed to the context's
 * MultiRecipientsMapDesc when present. Later senders are not checked. An empty From field never
 * enters the loop and gives false.
 */
package msh.app.lib.req;

import msh.app.lib.MultiRecipientsMapDesc;
import msh.app.lib.ParticipantType;
import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.iface.IEmailAddress;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IParticipant;
import msh.app.lib.iface.IParticipantCollection;
import msh.app.lib.req.desc.iface.IMessageSenderReqDesc;
import msh.app.lib.req.iface.ReqBase;
import msh.lib.base.helpers.RegexHelper;
import msh.lib.base.iface.IContext;

public class MessageSenderReq extends ReqBase<IMessageSenderReqDesc> {

	private IMessage message;
	private IContext context;
	
	public MessageSenderReq(IContext ctx, IMessage message) {
		super(ctx);
		this.context = ctx;
		this.message = message;
	}
	
	@Override
	public boolean proceed(IMessageSenderReqDesc desc) {
		
		this.info("Sender requirement.");

		MultiRecipientsMapDesc multi = (MultiRecipientsMapDesc)this.context.get(MultiRecipientsMapDesc.class);

		IParticipantCollection mimeParticipants = MessageHelper.getMimeParticipants(this.message, ParticipantType.From);
		
		for (IParticipant sender : mimeParticipants) {

			IEmailAddress emailAddress = sender.getEmailAddress();
			String reqEmail = desc.getEmail();
			String mimeEmail = emailAddress.getValue();
			
			this.info(String.format("Trying to match '%s' with '%s' using %s pattern.", reqEmail, mimeEmail, desc.getSearchPattern().toString()));
			
			if(RegexHelper.matchWithStartEnd(desc.getSearchPattern(), mimeEmail, reqEmail)){
				
				this.info("Match.");

				// if reference exists, store matched object
				if( multi != null)
					multi.put( IMessageSenderReqDesc.class, mimeEmail);
			
				return true;
			}
			
			// Logged once for each sender that does not match, before the next one is tried.
			this.info("Not match.");
		}		
		
		return false;
	}	
}
