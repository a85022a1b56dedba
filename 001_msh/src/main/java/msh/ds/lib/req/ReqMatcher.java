/*
 * Builds the requirement matcher that ActionCollector creates for each message, pairing ten
 * requirement description types with requirement objects bound to the same context and message.
 * Nine keys are description interfaces; keyword searching alone is keyed by its concrete
 * description class.
 */
package msh.ds.lib.req;

import msh.app.lib.iface.IMessage;
import msh.app.lib.req.MessageHeaderReq;
import msh.app.lib.req.MessageKeywordSearchingReq;
import msh.app.lib.req.MessageRecipientIsInGroupReq;
import msh.app.lib.req.MessageRecipientIsUserReq;
import msh.app.lib.req.MessageRecipientReq;
import msh.app.lib.req.MessageSenderIsInGroupReq;
import msh.app.lib.req.MessageSenderIsUserReq;
import msh.app.lib.req.MessageSenderReq;
import msh.app.lib.req.MessagesAllReq;
import msh.app.lib.req.ReqMatcherBase;
import msh.app.lib.req.TimeRangeReq;
import msh.app.lib.req.desc.MessageKeywordSearchingReqDesc;
import msh.app.lib.req.desc.iface.IMessageHeaderReqDesc;
import msh.app.lib.req.desc.iface.IMessageRecipientIsInGroupReqDesc;
import msh.app.lib.req.desc.iface.IMessageRecipientIsUserReqDesc;
import msh.app.lib.req.desc.iface.IMessageRecipientReqDesc;
import msh.app.lib.req.desc.iface.IMessageSenderIsInGroupReqDesc;
import msh.app.lib.req.desc.iface.IMessageSenderIsUserReqDesc;
import msh.app.lib.req.desc.iface.IMessageSenderReqDesc;
import msh.app.lib.req.desc.iface.IMessagesAllReqDesc;
import msh.app.lib.req.desc.iface.ITimeRangeReqDesc;
import msh.lib.base.iface.IContext;

public class ReqMatcher extends ReqMatcherBase {
	
	/**
	 * Each requirement object is built once, against the message passed here, so one matcher
	 * judges only that message.
	 */
	public ReqMatcher(IContext context,IMessage message) {
		super(context,message);
		
		// The only requirement built from the context alone, without the message.
		this.add(IMessagesAllReqDesc.class,new MessagesAllReq(this.context));
		this.add(IMessageHeaderReqDesc.class,new MessageHeaderReq(this.context,this.message));
		this.add(IMessageSenderReqDesc.class,new MessageSenderReq(this.context,this.message));
		this.add(IMessageSenderIsUserReqDesc.class,new MessageSenderIsUserReq(this.context,this.message));
		this.add(IMessageSenderIsInGroupReqDesc.class,new MessageSenderIsInGroupReq(this.context,this.message));
		this.add(IMessageRecipientReqDesc.class,new MessageRecipientReq(this.context,this.message));
		this.add(IMessageRecipientIsUserReqDesc.class,new MessageRecipientIsUserReq(this.context,this.message));
		this.add(IMessageRecipientIsInGroupReqDesc.class,new MessageRecipientIsInGroupReq(this.context,this.message));
		this.add(ITimeRangeReqDesc.class,new TimeRangeReq(this.context,this.message));
		// Unlike the nine entries above, this one is keyed by a concrete description class, the
		// same class that ReqDescXmlProcessor uses for its XML handler.
		this.add(MessageKeywordSearchingReqDesc.class, new MessageKeywordSearchingReq(this.context,this.message));
	}

}
