/*
 * Checks whether the message's single sender belongs to a directory group identified by the
 * descriptor's id. proceed runs a chain of guards, each returning false with its own log tag. The
 * From field must hold exactly one participant, that participant and its address must exist, and
 * the address must not be null or empty. It then reads the sender's groups from the ILdapCache in
 * the shared context. A hit is recorded in the MultiRecipientsMapDesc, when present, under this
 * descriptor's class.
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
import msh.app.lib.req.desc.iface.IMessageSenderIsInGroupReqDesc;
import msh.app.lib.req.iface.ReqBase;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;

public class MessageSenderIsInGroupReq extends ReqBase<IMessageSenderIsInGroupReqDesc> {

	private IMessage message;
	private IContext context;
		
	public MessageSenderIsInGroupReq(IContext ctx, IMessage message) {
		super(ctx);
		this.context = ctx;
		this.message = message;
	}
	
	@Override
	public boolean proceed(IMessageSenderIsInGroupReqDesc desc) {

		this.info("Sender is in group requirement.");
		
		MultiRecipientsMapDesc multi = (MultiRecipientsMapDesc)this.context.get(MultiRecipientsMapDesc.class);
		
		IParticipantCollection mimeParticipants = MessageHelper.getMimeParticipants(this.message, ParticipantType.From);
		
		// Two or more From participants fail here, just as zero does.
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
		
		if(StringHelper.isNullOrEmpty(mimeEmail)){
			this.info("No message sender to check (sender).");
			return false;
		}
			
		String conditionId = desc.getId();
		
		ILdapCache ldapCache = ((ILdapCache)this.context.get(ILdapCache.class));
		
		Set<String> groupsCache = ldapCache.getGroupsByEmail(mimeEmail);
		// A null group set is logged as an empty list and then fails the check below.
		this.info("Checking if [%s] is in groups [%s][%s]", conditionId, mimeEmail, (groupsCache != null) ? StringHelper.toString(groupsCache.toArray(new String[0]), ", ") : "");
		
		if(groupsCache != null && groupsCache.contains(conditionId)){
			this.info("Found");

			// if reference exists, store matched object
			if( multi != null)
				multi.put( IMessageSenderIsInGroupReqDesc.class, mimeEmail);

			return true;
		}	
		
		this.info("Not Found.");
		
		return false;
	}
}
