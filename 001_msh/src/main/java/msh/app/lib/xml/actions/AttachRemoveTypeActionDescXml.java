/*
 * Maps the attach-remove-type element to and from an AttachRemoveTypeActionDesc, keeping a type
 * name in the value attribute and its match mode in pattern.
 */
package msh.app.lib.xml.actions;

import msh.app.lib.action.desc.AttachRemoveTypeActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.xml.iface.IActionDescXml;
import msh.lib.base.SearchPatternType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AttachRemoveTypeActionDescXml implements IActionDescXml {
	private final static String ATTACH_REMOVE_TYPE_NODE = "attach-remove-type";
	private final static String ATTACH_REMOVE_TYPE_VALUE_ATTR = "value";
	private final static String PATTERN_ATTR = "pattern";
	
	@Override
	public String getNodeName() {
		return ATTACH_REMOVE_TYPE_NODE;
	}

	@Override
	public msh.app.lib.action.iface.IActionDesc parse(Element el) {
		String value = el.getAttribute(ATTACH_REMOVE_TYPE_VALUE_ATTR);
		// As in the other removal actions, the pattern text goes straight to
		// SearchPatternType.fromString, with no default chosen here.
		SearchPatternType pat = SearchPatternType.fromString(el.getAttribute(PATTERN_ATTR));
		return new AttachRemoveTypeActionDesc(value, pat);
	}

	@Override
	public Element createElement(Document doc, IActionDesc at) {
		// Other description types produce null.
		if(!(at instanceof AttachRemoveTypeActionDesc)){
			return null;
		}
		AttachRemoveTypeActionDesc desc = (AttachRemoveTypeActionDesc) at;
		Element node = doc.createElement(ATTACH_REMOVE_TYPE_NODE);
		// parse and createElement use the same two attribute names, so an element written here can
		// be parsed back.
		node.setAttribute(ATTACH_REMOVE_TYPE_VALUE_ATTR, desc.getTypeName());
		node.setAttribute(PATTERN_ATTR, desc.getSearchType().toString());
		
		return node;
	}

}
