/*
 * Converts between the attach-remove-name element and an AttachRemoveNameActionDesc, storing a
 * name value and a SearchPatternType under the value and pattern attributes.
 */
package msh.app.lib.xml.actions;

import msh.app.lib.action.desc.AttachRemoveNameActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.xml.iface.IActionDescXml;
import msh.lib.base.SearchPatternType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AttachRemoveNameActionDescXml implements IActionDescXml {

	private final static String ATTACH_REMOVE_NAME_NODE = "attach-remove-name";
	private final static String ATTACH_REMOVE_NAME_VALUE_ATTR = "value";
	private final static String ATTACH_REMOVE_NAME_PATTERN_ATTR = "pattern";
	
	@Override
	public String getNodeName() {
		return ATTACH_REMOVE_NAME_NODE;
	}

	@Override
	public msh.app.lib.action.iface.IActionDesc parse(Element ch) {
		String value = ch.getAttribute(ATTACH_REMOVE_NAME_VALUE_ATTR);
		// The pattern attribute is always passed to SearchPatternType.fromString, and no default
		// is chosen here when it is missing.
		SearchPatternType pat = SearchPatternType.fromString(ch.getAttribute(ATTACH_REMOVE_NAME_PATTERN_ATTR));
		return new AttachRemoveNameActionDesc(value, pat);
	}

	@Override
	public Element createElement(Document doc, IActionDesc at) {
		// Returns null for any other description type, so no node is built for it.
		if(!(at instanceof AttachRemoveNameActionDesc)){
			return null;
		}
		AttachRemoveNameActionDesc desc = (AttachRemoveNameActionDesc) at;
		Element node = doc.createElement(ATTACH_REMOVE_NAME_NODE);
		// The value attribute is filled from getFileName, and parse reads the same attribute back
		// as the constructor's first argument.
		node.setAttribute(ATTACH_REMOVE_NAME_VALUE_ATTR, desc.getFileName());
		node.setAttribute(ATTACH_REMOVE_NAME_PATTERN_ATTR, desc.getSearchType().toString());
		return node;
	}

}
