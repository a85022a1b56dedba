/*
 * Pairs each of ten concrete requirement description classes with the XML handler for that
 * requirement, through the inherited add of ReqDescXmlProcessorBase. The same ten requirement
 * kinds appear in ReqMatcher, which keys nine of them by interface, so a new requirement kind
 * would be absent from one map unless it is added to both.
 */
package msh.ds.lib.settings;

import msh.app.lib.req.desc.MessageHeaderReqDesc;
import msh.app.lib.req.desc.MessageKeywordSearchingReqDesc;
import msh.app.lib.req.desc.MessageRecipientIsInGroupReqDesc;
import msh.app.lib.req.desc.MessageRecipientIsUserReqDesc;
import msh.app.lib.req.desc.MessageRecipientReqDesc;
import msh.app.lib.req.desc.MessageSenderIsInGroupReqDesc;
import msh.app.lib.req.desc.MessageSenderIsUserReqDesc;
import msh.app.lib.req.desc.MessageSenderReqDesc;
import msh.app.lib.req.desc.MessagesAllReqDesc;
import msh.app.lib.req.desc.TimeRangeReqDesc;
import msh.app.lib.xml.ReqDescXmlProcessorBase;
import msh.app.lib.xml.req.MessageHeaderReqDescXml;
import msh.app.lib.xml.req.MessageKeywordSearchingReqDescXml;
import msh.app.lib.xml.req.MessageRecipientIsInGroupReqXml;
import msh.app.lib.xml.req.MessageRecipientIsUserReqXml;
import msh.app.lib.xml.req.MessageRecipientReqDescXml;
import msh.app.lib.xml.req.MessageSenderIsInGroupReqDescXml;
import msh.app.lib.xml.req.MessageSenderIsUserReqDescXml;
import msh.app.lib.xml.req.MessageSenderReqDescXml;
import msh.app.lib.xml.req.MessagesAllReqDescXml;
import msh.app.lib.xml.req.TimeRangeReqDescXml;

public class ReqDescXmlProcessor extends ReqDescXmlProcessorBase {

	/**
	 * Takes no context, unlike ActionDescXmlProcessor, and builds each handler with no arguments.
	 */
	public ReqDescXmlProcessor() {
		this.add(MessageRecipientReqDesc.class, new MessageRecipientReqDescXml());
		this.add(MessageRecipientIsUserReqDesc.class, new MessageRecipientIsUserReqXml());
		this.add(MessageRecipientIsInGroupReqDesc.class, new MessageRecipientIsInGroupReqXml());
		this.add(MessageSenderReqDesc.class, new MessageSenderReqDescXml());
		this.add(MessageSenderIsUserReqDesc.class, new MessageSenderIsUserReqDescXml());
		this.add(MessageSenderIsInGroupReqDesc.class, new MessageSenderIsInGroupReqDescXml());
		this.add(MessageHeaderReqDesc.class,new MessageHeaderReqDescXml());
		this.add(TimeRangeReqDesc.class,new TimeRangeReqDescXml());
		this.add(MessageKeywordSearchingReqDesc.class,new MessageKeywordSearchingReqDescXml());
		this.add(MessagesAllReqDesc.class,new MessagesAllReqDescXml());
	}

}
