/*
 * Maps the aliases request description to and from an element whose enable attribute holds yes or
 * no, and lets callers recognise that element by name.
 */
package msh.app.lib.xml.nodes;

import msh.app.lib.req.desc.AliasesReqDesc;
import msh.app.lib.xml.AbstractNode;
import msh.lib.base.helpers.StringHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AliasesXmlNode extends AbstractNode {
	private static final String NODE = "aliases";
	private static final String ENABLE_ATTR = "enable";
	
	public AliasesXmlNode(Element node) {
		super(node);
	}

	public static AliasesReqDesc parse(Element ch) {
		String enableStr = ch.getAttribute(ENABLE_ATTR);
		
		AliasesReqDesc aliases = new AliasesReqDesc();
		// Any value other than yes disables aliases, including a missing attribute, which
		// getAttribute returns as an empty string.
		aliases.setEnable(StringHelper.equal(enableStr, "yes"));
		
		return aliases;
	}
	
	public static Element createElement(Document doc, AliasesReqDesc desc) {
		Element el = doc.createElement(NODE);
		
		el.setAttribute(ENABLE_ATTR, desc.isEnable() ? "yes" : "no");
		
		return el;
	}

	public static boolean is(Element elem) {
		return StringHelper.equal(elem.getNodeName(), NODE);
	}
}
