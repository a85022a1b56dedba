/*
 * Maps a MessagesAllReqDesc to and from an empty msg-all element. parse builds one with no
 * arguments whatever the element holds, and createElement writes no attributes, returning null for
 * other request kinds.
 */
package msh.app.lib.xml.req;

import msh.app.lib.req.desc.MessagesAllReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.xml.iface.IReqDescXml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MessagesAllReqDescXml implements IReqDescXml {

	private static final String NODE_NAME = "msg-all";

	public MessagesAllReqDescXml () {}

	@Override
	public String getNodeName() {
		return NODE_NAME;
	}

	@Override
	public IReqDesc parse(Element el) {
		return new MessagesAllReqDesc();
	}

	@Override
	public Element createElement(Document doc, IReqDesc req) {
		if (!(req instanceof MessagesAllReqDesc))
			return null;
		Element el = doc.createElement(this.getNodeName());
		return el;
	}

}
