/*
 * Compares the number of participants in a descriptor-chosen field of the message with a required
 * count, using the descriptor's comparison type. proceed only logs besides deciding: it reads the
 * field, takes the collection size and leaves the decision to CommonHelper.checkCmp.
 */
package msh.app.lib.req;

import msh.app.lib.ComparisonType;
import msh.app.lib.ParticipantType;
import msh.app.lib.helpers.CommonHelper;
import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IParticipantCollection;
import msh.app.lib.req.desc.iface.IMessageRecipientsCountReqDesc;
import msh.app.lib.req.iface.ReqBase;
import msh.lib.base.iface.IContext;

public class MessageRecipientsCountReq extends ReqBase<IMessageRecipientsCountReqDesc>{

	private IMessage message;
	
	public MessageRecipientsCountReq(IContext ctx, IMessage msg) {
		super(ctx);
		this.message = msg;
	}

	@Override
	public boolean proceed(IMessageRecipientsCountReqDesc desc) {
		
		this.info("Message Recipients Count requirement.");
		
		int reqCount = desc.getCount();
		ComparisonType comparisonType = desc.getCmpType();
		ParticipantType field = desc.getField();
		IParticipantCollection mimeParticipants = MessageHelper.getMimeParticipants(this.message, field);

		int recipientsCount = mimeParticipants.size();

		this.info(String.format("Recipients '%d' cmp '%s' requirement count '%d'.",  recipientsCount, comparisonType.toString(), reqCount));
		
		// The actual count goes first and the required count second; the comparison type sets the
		// relation between them.
		boolean result = CommonHelper.checkCmp(recipientsCount, reqCount, comparisonType);
		
		if(!result){
			this.info("Not match.");
			return false;
		}
		
		this.info("Match.");
		return true;
	}
}
