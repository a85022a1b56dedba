/*
 * Converts between the env-recipient-remove element and an EnvRecipientRemoveActionDesc, which
 * holds a recipient email, a SearchPatternType and a flag for also removing the address from
 * headers.
 */
package msh.app.lib.xml.actions;

import msh.app.lib.action.desc.EnvRecipientRemoveActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.xml.iface.IActionDescXml;
import msh.lib.base.SearchPatternType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class EnvRecipientRemoveActionDescXml implements IActionDescXml {

	private final static String REMOVE_RECIPIENT_NODE = "env-recipient-remove";
	private final static String REMOVE_RECIPIENT_EMAIL_ATTR = "email";
	private final static String PATTERN_ATTR = "pattern";
	private final static String REMOVE_FROM_HEADERS_ATTR = "remove-from-headers";
	
	@Override
	public String getNodeName() {
		return REMOVE_RECIPIENT_NODE;
	}

	@Override
	public msh.app.lib.action.iface.IActionDesc parse(Element el) {
		String email = el.getAttribute(REMOVE_RECIPIENT_EMAIL_ATTR);
		SearchPatternType pat = SearchPatternType.fromString(el.getAttribute(PATTERN_ATTR));
		// The flag is true only when remove-from-headers is present and equals yes in any letter
		// case: "YES" gives true, while "true", "no" or a missing attribute give false.
		boolean removeFromHeaders = false;
		if(el.hasAttribute(REMOVE_FROM_HEADERS_ATTR)){
			removeFromHeaders = (el.getAttribute(REMOVE_FROM_HEADERS_ATTR).equalsIgnoreCase("yes"));
		}
		return new EnvRecipientRemoveActionDesc(email, pat, removeFromHeaders);
	}

	@Override
	public Element createElement(Document doc, IActionDesc at) {
		// Null for other description types.
		if(!(at instanceof EnvRecipientRemoveActionDesc)){
			return null;
		}
		EnvRecipientRemoveActionDesc desc = (EnvRecipientRemoveActionDesc) at;
		Element node = doc.createElement(REMOVE_RECIPIENT_NODE);
		node.setAttribute(REMOVE_RECIPIENT_EMAIL_ATTR, desc.getRecipientEmail());
		node.setAttribute(PATTERN_ATTR, desc.getSearchPattern().toString());
		// The flag is written as yes or no, which parse reads back to the same boolean.
		node.setAttribute(REMOVE_FROM_HEADERS_ATTR,desc.isRemoveFromHeaders()?"yes":"no");
		return node;
	}

}
