/*
 * Tests whether recipients in a chosen field are one given directory user. It compares the Id
 * entry of each recipient's cached directory object with the descriptor's id. The object comes
 * from the ILdapCache in the shared context, and a null or empty map leaves the recipient
 * unmatched. Each matching address is passed to the MultiRecipientsMapDesc, if the context holds
 * one, under this descriptor's class. The match count is judged by the match type, and any
 * exception ends as false.
 */
package msh.app.lib.req;

import java.util.Map;

import msh.app.lib.MultiRecipientsMapDesc;
import msh.app.lib.ParticipantType;
import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.iface.IEmailAddress;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IParticipant;
import msh.app.lib.iface.IParticipantCollection;
import msh.app.lib.ldap.cache.ILdapCache;
import msh.app.lib.req.desc.iface.IMessageRecipientIsUserReqDesc;
import msh.app.lib.req.iface.ReqBase;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;

public class MessageRecipientIsUserReq extends ReqBase<IMessageRecipientIsUserReqDesc> {

	private IMessage message;
	private IContext context;
	
	public MessageRecipientIsUserReq(IContext ctx, IMessage message) {
		super(ctx);
		this.context = ctx;
		this.message = message;
	}
	
	@Override
	public boolean proceed(IMessageRecipientIsUserReqDesc desc) {

		try{
			this.info("Recipient is user requirement.");
			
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
					
					Map<String, String> objectCache = ldapCache.getObjectByEmail(mimeEmail);
					
					if( objectCache == null || objectCache.isEmpty()){
						info("No ldap results for [%s]", mimeEmail);
					}else{
						
						String cacheId = objectCache.get("Id");
						
						this.info("Trying to match '%s' with '%s'.", cacheId, conditionId);
						
						// The comparison goes through StringHelper.equal with the cached Id first;
						// a map without an Id key yields a null cacheId.
						if( StringHelper.equal(cacheId, conditionId)){
								
							this.info("Match.");

							matchCount++;

							// if reference exists, store matched object
							if( multi != null)
								multi.put( IMessageRecipientIsUserReqDesc.class, mimeEmail);
							
						}else{
							this.info("Not match.");
						}
					}
				}else{
					info("No valid email address.");
				}
			}
			
			// ALL compares the count with the full recipient list, so one recipient without an
			// address or directory entry makes it fail. With no recipients, ALL returns true and
			// the default returns false. Example: 2 of 2 matched gives true both ways.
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
