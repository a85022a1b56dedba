package msh.app.lib.xml.iface;

import msh.app.lib.action.iface.IActionDesc;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes one kind of action as an XML element named getNodeName(); createElement
 * returns null for a descriptor of another kind.
 */
public interface IActionDescXml {

	String getNodeName();

	IActionDesc parse(Element el);

	Element createElement(Document doc, IActionDesc desc) throws Exception;
}
