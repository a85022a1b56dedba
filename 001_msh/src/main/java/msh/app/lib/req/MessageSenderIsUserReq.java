/*
 * Checks whether the message's single sender is one given directory user: the Id entry of the
 * sender's cached directory object must equal the descriptor's id. Guards return false when the
 * From field does not hold exactly one participant, or when that participant or its address is
 * missing. The object comes from the ILdapCache in the shared context. A match is recorded in the
 * MultiRecipientsMapDesc when present, and any exception is logged and yields false.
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
import msh.app.lib.req.desc.iface.IMessageSenderIsUserReqDesc;
import msh.app.lib.req.iface.ReqBase;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;

public class MessageSenderIsUserReq extends ReqBase<IMessageSenderIsUserReqDesc>{

	private IMessage message;
	private IContext context;
	
	public MessageSenderIsUserReq(IContext ctx, IMessage msg) {
		super(ctx);
		this.context = ctx;
		this.message = msg;
	}

	@Override
	public boolean proceed(IMessageSenderIsUserReqDesc desc) {
		
		try{
			this.info("Sender is user requirement.");
			
			MultiRecipientsMapDesc multi = (MultiRecipientsMapDesc)this.context.get(MultiRecipientsMapDesc.class);

			IParticipantCollection mimeParticipants = MessageHelper.getMimeParticipants(this.message, ParticipantType.From);
			
			if(mimeParticipants == null || mimeParticipants.size() != 1){
				this.info("No message sender to check (mime).");
				return false;
			}
			
			IParticipant first = mimeParticipants.getFirst();
			if(first == null){
				this.info("No message sender to check (first).");
				return false;
			}

			IEmailAddress emailAddress = first.getEmailAddress();
			if(emailAddress == null){
				this.info("No message sender to check (email).");
				return false;
			}

			String mimeEmail = emailAddress.getValue();
			
			String conditionId = desc.getId();
			
			ILdapCache ldapCache = ((ILdapCache)this.context.get(ILdapCache.class));
			
			Map<String, String> objectCache = ldapCache.getObjectByEmail(mimeEmail);
			
			// A missing or empty directory object ends the check with false before any Id
			// comparison.
			if(objectCache == null || objectCache.isEmpty()){
				this.info("No ldap results found.");
				return false;
			}
				
			String cacheId = objectCache.get("Id");
			
			this.info(String.format("Trying to match ids '%s' with '%s'.", conditionId, cacheId));
	
			// A map without an Id key gives a null cacheId, which goes to StringHelper.equal as it
			// is.
			if(StringHelper.equal(conditionId, cacheId)){
				this.info("Match.");
				
				// if reference exists, store matched object
				if( multi != null)
					multi.put( IMessageSenderIsUserReqDesc.class, mimeEmail);
			
				return true;
			}
			
			this.info("Not match.");
			
			return false;
			
			
		}catch(Exception ex){
			this.exception(ex);
		}
		
		// Reached only when the try block threw.
		return false;
	}
}
