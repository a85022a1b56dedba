/*
 * Maps a sender-in-group request description to and from a msg-sender-group element with id, email
 * and display-name attributes. parse always builds the concrete MessageSenderIsInGroupReqDesc.
 * createElement accepts any IMessageSenderIsInGroupReqDesc implementation and returns null for
 * other request kinds.
 */
package msh.app.lib.xml.req;

import msh.app.lib.req.desc.MessageSenderIsInGroupReqDesc;
import msh.app.lib.req.desc.iface.IMessageSenderIsInGroupReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.xml.iface.IReqDescXml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MessageSenderIsInGroupReqDescXml implements IReqDescXml {

	private static final String SENDER_NODE = "msg-sender-group";
	private static final String SENDER_EMAIL_ATTR = "email";
	private static final String SENDER_DISPLAY_NAME_ATTR = "display-name";
	private static final String SENDER_ID_ATTR = "id";

	public MessageSenderIsInGroupReqDescXml () {
	}

	@Override
	public String getNodeName() {
		return SENDER_NODE;
	}

	@Override
	public IReqDesc parse(Element el) {

		String emailAttr = el.getAttribute(SENDER_EMAIL_ATTR);
		String idAttr = el.getAttribute(SENDER_ID_ATTR);
		String displayNameAttr = el.getAttribute(SENDER_DISPLAY_NAME_ATTR);
		// Constructor order is id, email, display name, not the order the attributes are read in.
		return new MessageSenderIsInGroupReqDesc(idAttr, emailAttr, displayNameAttr);
	}

	@Override
	public Element createElement(Document doc, IReqDesc req) {
		if  (!(req instanceof IMessageSenderIsInGroupReqDesc))
			return null;
		IMessageSenderIsInGroupReqDesc desc = (IMessageSenderIsInGroupReqDesc)req;
		Element el = doc.createElement(SENDER_NODE);
		el.setAttribute(SENDER_ID_ATTR, desc.getId());
		el.setAttribute(SENDER_EMAIL_ATTR, desc.getEmail());
		// The description's name is written as display-name, matching what parse reads.
		el.setAttribute(SENDER_DISPLAY_NAME_ATTR, desc.getName());
		return el;
	}
}
