/*
 * Tests recipients in a chosen field against an address pattern from the descriptor, calling
 * RegexHelper.matchWithStartEnd with the descriptor's search pattern type. Each matching address
 * is counted and passed to the context's MultiRecipientsMapDesc when present. The count is then
 * judged by the match type. proceed has no catch block, so any exception reaches the caller.
 */
package msh.app.lib.req;

import msh.app.lib.MultiRecipientsMapDesc;
import msh.app.lib.ParticipantType;
import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IParticipant;
import msh.app.lib.iface.IParticipantCollection;
import msh.app.lib.req.desc.iface.IMessageRecipientReqDesc;
import msh.app.lib.req.iface.ReqBase;
import msh.lib.base.helpers.RegexHelper;
import msh.lib.base.iface.IContext;

public class MessageRecipientReq extends ReqBase<IMessageRecipientReqDesc> {

	private IMessage message;
	private IContext context;
	
	public MessageRecipientReq(IContext ctx, IMessage message) {
		super(ctx);
		this.context = ctx;
		this.message = message;
	}

	@Override
	public boolean proceed(IMessageRecipientReqDesc desc) {

			this.info("Recipient requirement.");
			
			MultiRecipientsMapDesc multi = (MultiRecipientsMapDesc)this.context.get(MultiRecipientsMapDesc.class);

			ParticipantType searchField = desc.getSearchField();
			
			this.info(String.format("Searching in '%s' field.", searchField.toString()));

			IParticipantCollection recipients = MessageHelper.getMimeParticipants(this.message, searchField);
			
			int matchCount = 0;
			
			for(IParticipant recip : recipients){

					String mimeEmail = recip.getEmailAddress().getValue();
					String reqEmail = desc.getEmailAddress();
			
					this.info(String.format("Trying to match '%s' with '%s' using %s pattern.", reqEmail, mimeEmail, desc.getSearchPattern().toString()));
					
					if(RegexHelper.matchWithStartEnd(desc.getSearchPattern(), mimeEmail, reqEmail)){
						
						this.info("Match.");

						matchCount++;

						// if reference exists, store matched object
						if( multi != null)
							multi.put( IMessageRecipientReqDesc.class, mimeEmail);
					
					}else{
						// Not match is logged only while no recipient has matched yet.
						if(matchCount==0)
							this.info("Not match.");
					}
			}
			
		
			// ALL needs matchCount to equal the recipient count, so 2 of 3 fails. An empty list
			// passes ALL and fails the default.
			switch( desc.getMatchType() ){
			
			case ALL:
				{
					boolean result = matchCount == recipients.size();
					this.info(String.format("All recipients %s. Actually matched (%d) Count (%d)", result ? "matched" : "not matched", matchCount, recipients.size()));
					return result;
				}
			default:
				{
					this.info(String.format("At least one recipient %s. Actually matched (%d)", matchCount > 0 ? "matched" : "not matched" , matchCount));
					return matchCount > 0;
				}
			}
	}
}
