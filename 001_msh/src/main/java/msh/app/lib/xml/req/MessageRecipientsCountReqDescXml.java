/*
 * Maps a recipient-count request description to and from a msg-recipients-count element, whose
 * attributes give the recipient field, a comparison type and a numeric count. parse builds a
 * MessageRecipientsCountReqDesc; createElement writes one back or returns null for other request
 * kinds.
 */
package msh.app.lib.xml.req;

import msh.app.lib.ComparisonType;
import msh.app.lib.ParticipantType;
import msh.app.lib.req.desc.MessageRecipientReqDesc;
import msh.app.lib.req.desc.MessageRecipientsCountReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.xml.iface.IReqDescXml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MessageRecipientsCountReqDescXml implements IReqDescXml {

	private static final String NODE = "msg-recipients-count";
	private static final String COUNT_VALUE_ATTR = "value";
	private static final String COUNT_CMP_ATTR = "cmp";
	private static final String FIELD_ATTR = "field";

	public MessageRecipientsCountReqDescXml () {
	}

	@Override
	public String getNodeName() {
		return NODE;
	}

	@Override
	public IReqDesc parse(Element ch) {

		// <msg-recipients-count field="..." cmp="..." value="..." />

		String valueStr = ch.getAttribute(COUNT_VALUE_ATTR);
		String cmpStr = ch.getAttribute(COUNT_CMP_ATTR);
		String fieldStr = ch.getAttribute(FIELD_ATTR);

		// The value is parsed before cmp and field are converted. A missing value attribute
		// reaches parseInt as "", and a non-numeric one such as "two" fails too, both with
		// NumberFormatException; "3" gives 3.
		int value = Integer.parseInt(valueStr);
		ComparisonType cmp = ComparisonType.fromString(cmpStr);
		ParticipantType field =MessageRecipientReqDesc.EnumRecipientFieldFromBareString(fieldStr);

		return new MessageRecipientsCountReqDesc(field, cmp, value);
	}

	@Override
	public Element createElement(Document doc, IReqDesc req) {
		if  (!(req instanceof MessageRecipientsCountReqDesc))
			return null;
		MessageRecipientsCountReqDesc desc = (MessageRecipientsCountReqDesc)req;
		Element el = doc.createElement(NODE);
		// Formats the count as decimal, e.g. 3 becomes "3", which parseInt reads back.
		el.setAttribute(COUNT_VALUE_ATTR, String.format("%d", desc.getCount()));
		el.setAttribute(COUNT_CMP_ATTR, desc.getCmpType().toString());
		el.setAttribute(FIELD_ATTR, desc.getField().toString());
		return el;
	}

}
