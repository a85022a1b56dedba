/*
 * Maps a sender request description to and from a msg-sender element with two attributes: the
 * sender email and a search pattern type. parse builds a MessageSenderReqDesc, and createElement
 * writes one back, returning null when given another request kind.
 */
package msh.app.lib.xml.req;

import msh.app.lib.req.desc.MessageSenderReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.xml.iface.IReqDescXml;
import msh.lib.base.SearchPatternType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MessageSenderReqDescXml implements IReqDescXml {

	//
	// fields

	private static final String SENDER_NODE = "msg-sender";
	private static final String SENDER_EMAIL_ATTR = "email";
	private static final String PATTERN_ATTR = "pattern";

	public MessageSenderReqDescXml () {

	}

	@Override
	public String getNodeName() {
		return SENDER_NODE;
	}

	@Override
	public IReqDesc parse(Element el) {
		String emailAttribute = el.getAttribute(SENDER_EMAIL_ATTR);
		// An absent pattern attribute reaches fromString as an empty string, since DOM
		// getAttribute returns "" for missing attributes.
		SearchPatternType pat = SearchPatternType.fromString(el.getAttribute(PATTERN_ATTR));
		return new MessageSenderReqDesc(emailAttribute, pat);
	}

	@Override
	public Element createElement(Document doc, IReqDesc req) {
		if  (!(req instanceof MessageSenderReqDesc))
			return null;
		MessageSenderReqDesc desc = (MessageSenderReqDesc)req;
		Element el = doc.createElement(SENDER_NODE);
		el.setAttribute(SENDER_EMAIL_ATTR, desc.getEmail());
		el.setAttribute(PATTERN_ATTR, desc.getSearchPattern().toString());
		return el;
	}
}
