/*
 * Tests whether recipients in a chosen field belong to a directory group whose identifier comes
 * from the descriptor. Each recipient's address is looked up in the ILdapCache taken from the
 * shared context. The recipient is counted when the returned group set contains that identifier,
 * and its address is put into the context's MultiRecipientsMapDesc, when present, under this
 * descriptor's class. The count is then judged by the descriptor's match type, and any exception
 * is logged and gives false.
 */
package msh.app.lib.req;

import java.util.Set;

import msh.app.lib.MultiRecipientsMapDesc;
import msh.app.lib.ParticipantType;
import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.iface.IEmailAddress;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IParticipant;
import msh.app.lib.iface.IParticipantCollection;
import msh.app.lib.ldap.cache.ILdapCache;
import msh.app.lib.req.desc.iface.IMessageRecipientIsInGroupReqDesc;
import msh.app.lib.req.iface.ReqBase;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;

public class MessageRecipientIsInGroupReq extends ReqBase<IMessageRecipientIsInGroupReqDesc>{

	private IMessage message;
	private IContext context;
	
	public MessageRecipientIsInGroupReq(IContext ctx, IMessage message) {
		super(ctx);
		this.context = ctx;
		this.message = message;
	}

	@Override
	public boolean proceed(IMessageRecipientIsInGroupReqDesc desc){

		try{
			this.info("Recipient is in group requirement.");
			
			MultiRecipientsMapDesc multi = (MultiRecipientsMapDesc)this.context.get(MultiRecipientsMapDesc.class);
			
			String conditionId = desc.getId();
			
			ILdapCache ldapCache = (ILdapCache)this.context.get(ILdapCache.class);

			ParticipantType searchField = desc.getSearchField();
			
			this.info(String.format("Searching in '%s' field.", searchField.toString()));

			IParticipantCollection recipients = MessageHelper.getMimeParticipants(this.message, searchField);
			
			int matchCount = 0;
			
			for(IParticipant recipient : recipients){
				
				IEmailAddress emailAddress = recipient.getEmailAddress();
				if( emailAddress != null){
					String mimeEmail = emailAddress.getValue();
					Set<String> groupsCache = ldapCache.getGroupsByEmail(mimeEmail);
					
					// A null group set means the cache has no data for the address, so the
					// recipient stays unmatched.
					if( groupsCache == null){
						info("No ldap results for [%s]", mimeEmail);
					}else{
						this.info("Checking if [%s] is in groups [%s][%s]", conditionId, mimeEmail, StringHelper.toString(groupsCache.toArray(new String[0]), ", "));
					
						if(groupsCache.contains(conditionId)){
							
							this.info("Found.");

							matchCount++;

							// if reference exists, store matched object
							if( multi != null)
								multi.put( IMessageRecipientIsInGroupReqDesc.class, mimeEmail);
							
						}else{
							this.info("Not Found.");
						}
					}
					
				}else{
					info("No valid email address.");
				}
			}
			
			// ALL needs every recipient counted, including those without an address, which can
			// never match. Example: three recipients with two in the group give false under ALL
			// and true otherwise. With no recipients, ALL gives true (0 == 0) and the default
			// gives false.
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

		}catch(Exception ex){
			this.exception(ex);
			return false;
		}		 
		
	}
}
