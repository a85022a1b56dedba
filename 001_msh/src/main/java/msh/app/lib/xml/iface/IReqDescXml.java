package msh.app.lib.xml.iface;

import msh.app.lib.req.iface.IReqDesc;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes one kind of condition as an XML element named getNodeName(); createElement
 * returns null for a descriptor of another kind.
 */
public interface IReqDescXml {

	String getNodeName();

	IReqDesc parse(Element el);

	Element createElement(Document doc, IReqDesc desc);
}
