/*
 * Reads and writes the header-remove element, pairing a header name with a SearchPatternType for a
 * HeaderRemoveActionDesc.
 */
package msh.app.lib.xml.actions;

import msh.app.lib.action.desc.HeaderRemoveActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.xml.iface.IActionDescXml;
import msh.lib.base.SearchPatternType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class HeaderRemoveActionDescXml implements IActionDescXml {

	private final static String REMOVE_HEADER_NODE = "header-remove";
	private final static String REMOVE_HEADER_NAME_ATTR = "name";
	private final static String PATTERN_ATTR = "pattern";
	
	
	@Override
	public String getNodeName() {
		return REMOVE_HEADER_NODE;
	}

	@Override
	public msh.app.lib.action.iface.IActionDesc parse(Element el) {
		String hname = el.getAttribute(REMOVE_HEADER_NAME_ATTR);
		// The pattern text goes to SearchPatternType.fromString with no default chosen here, so
		// that method decides what a missing attribute means.
		SearchPatternType pat = SearchPatternType.fromString(el.getAttribute(PATTERN_ATTR));
		return new HeaderRemoveActionDesc(hname, pat);
	}

	@Override
	public Element createElement(Document doc, IActionDesc at) {
		// Other description types yield null.
		if(!(at instanceof HeaderRemoveActionDesc)){
			return null;
		}
		HeaderRemoveActionDesc desc = (HeaderRemoveActionDesc) at;
		Element node = doc.createElement(REMOVE_HEADER_NODE);
		node.setAttribute(REMOVE_HEADER_NAME_ATTR, desc.getHeaderName());
		// getSearchPattern().toString() is written back to the same pattern attribute that parse
		// reads.
		node.setAttribute(PATTERN_ATTR, desc.getSearchPattern().toString());
		
		return node;
	}

}
