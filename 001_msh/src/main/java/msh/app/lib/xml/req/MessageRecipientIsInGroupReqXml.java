/*
 * Maps a group-recipient request description to and from a msg-recipient-group element. parse
 * reads five attributes (email, recipient field, match mode, id, display name) into a
 * MessageRecipientIsInGroupReqDesc, and createElement writes the same five back. A description
 * therefore survives a round trip through XML as long as its getters return the values it was
 * built from.
 */
package msh.app.lib.xml.req;

import msh.app.lib.AnyOrAllType;
import msh.app.lib.ParticipantType;
import msh.app.lib.req.desc.MessageRecipientIsInGroupReqDesc;
import msh.app.lib.req.desc.MessageRecipientReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.xml.iface.IReqDescXml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MessageRecipientIsInGroupReqXml implements IReqDescXml {

	private static final String RECIPIENT_NODE = "msg-recipient-group";
	private static final String RECIPIENT_EMAIL_ATTR = "email";
	private static final String RECIPIENT_FIELD_ATTR = "field";
	private static final String MATCH_TYPE_ATTR = "match";
	private static final String RECIPIENT_DISPLAY_NAME_ATTR = "display-name";
	private static final String RECIPIENT_ID_ATTR = "id";

	public MessageRecipientIsInGroupReqXml () {

	}

	@Override
	public String getNodeName() {
		return RECIPIENT_NODE;
	}

	@Override
	public IReqDesc parse(Element ch) {
		String emailAttribute = ch.getAttribute(RECIPIENT_EMAIL_ATTR);
		String bareString = ch.getAttribute(RECIPIENT_FIELD_ATTR);
		// The field attribute is turned into a ParticipantType by the static helper on
		// MessageRecipientReqDesc, the same helper the other recipient handlers here use, so they
		// accept the same field spellings.
		ParticipantType type = MessageRecipientReqDesc.EnumRecipientFieldFromBareString(bareString);
		// ANY is passed to fromString as the fallback match mode.
		AnyOrAllType match = AnyOrAllType.fromString(ch.getAttribute(MATCH_TYPE_ATTR), AnyOrAllType.ANY);
		String id = ch.getAttribute(RECIPIENT_ID_ATTR);
		String displayName = ch.getAttribute(RECIPIENT_DISPLAY_NAME_ATTR);
		return new MessageRecipientIsInGroupReqDesc(id, type, match, emailAttribute, displayName);
	}

	@Override
	public Element createElement(Document doc, IReqDesc req) {
		// Returns null rather than throwing when req is another request kind.
		if  (!(req instanceof MessageRecipientIsInGroupReqDesc))
			return null;
		MessageRecipientIsInGroupReqDesc desc = (MessageRecipientIsInGroupReqDesc)req;
		Element el = doc.createElement(RECIPIENT_NODE);
		el.setAttribute(RECIPIENT_EMAIL_ATTR, desc.getEmail());
		el.setAttribute(RECIPIENT_FIELD_ATTR, desc.getRecipSearchField().toString());
		el.setAttribute(MATCH_TYPE_ATTR, desc.getMatchType().toString());
		el.setAttribute(RECIPIENT_DISPLAY_NAME_ATTR, desc.getName());
		el.setAttribute(RECIPIENT_ID_ATTR, desc.getId());
		return el;
	}

}
