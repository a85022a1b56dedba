/*
 * Maps a pattern-based recipient request description to and from a msg-recipient element holding
 * email, recipient field, pattern type and match mode. parse returns the new
 * MessageRecipientReqDesc through its IMessageRecipientReqDesc interface. createElement accepts
 * only that concrete class and returns null otherwise.
 */
package msh.app.lib.xml.req;

import msh.app.lib.AnyOrAllType;
import msh.app.lib.ParticipantType;
import msh.app.lib.req.desc.MessageRecipientReqDesc;
import msh.app.lib.req.desc.iface.IMessageRecipientReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.xml.iface.IReqDescXml;
import msh.lib.base.SearchPatternType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MessageRecipientReqDescXml implements IReqDescXml {

	//
	// fields

	private static final String RECIPIENT_NODE = "msg-recipient";
	private static final String RECIPIENT_EMAIL_ATTR = "email";
	private static final String RECIPIENT_FIELD_ATTR = "field";
	private static final String PATTERN_ATTR = "pattern";
	private static final String MATCH_TYPE_ATTR = "match";

	//
	// ctor

	public MessageRecipientReqDescXml () {

	}

	@Override
	public String getNodeName() {
		return RECIPIENT_NODE;
	}

	@Override
	public IReqDesc parse(Element ch) {
		String emailAttribute = ch.getAttribute(RECIPIENT_EMAIL_ATTR);

		String bareString = ch.getAttribute(RECIPIENT_FIELD_ATTR);
		// Recipient field text is converted by the static helper on MessageRecipientReqDesc,
		// shared with the group, user and count handlers.
		ParticipantType type = MessageRecipientReqDesc.EnumRecipientFieldFromBareString(bareString);

		SearchPatternType pat = SearchPatternType.fromString(ch.getAttribute(PATTERN_ATTR));

		// ANY is given to fromString as the fallback match mode, unlike pattern, which is
		// converted without a fallback argument.
		AnyOrAllType match = AnyOrAllType.fromString(ch.getAttribute(MATCH_TYPE_ATTR), AnyOrAllType.ANY);

		IMessageRecipientReqDesc recipient = new MessageRecipientReqDesc(emailAttribute, type, pat, match);
		return recipient;
	}

	@Override
	public Element createElement(Document doc, IReqDesc req) {
		if  (!(req instanceof MessageRecipientReqDesc))
			return null;
		MessageRecipientReqDesc desc = (MessageRecipientReqDesc)req;
		Element el = doc.createElement(RECIPIENT_NODE);
		// The email goes out under the same email attribute parse reads it from.
		el.setAttribute(RECIPIENT_EMAIL_ATTR, desc.getEmailAddress());
		el.setAttribute(RECIPIENT_FIELD_ATTR, desc.getRecipSearchField().toString());
		el.setAttribute(PATTERN_ATTR, desc.getSearchPattern().toString());
		el.setAttribute(MATCH_TYPE_ATTR, desc.getMatchType().toString());
		return el;
	}
}
