/*
 * Converts the no-duplicates disclaimer setting to and from an element that stores its on/off
 * state in an active attribute and an integer sensitivity.
 */
package msh.app.lib.xml.nodes;

import msh.app.lib.req.desc.DisclaimerNoDuplicatesDesc;
import msh.app.lib.xml.AbstractNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DisclaimerNoDuplicatesXmlNode extends AbstractNode  {
	public static final String NODE_NAME = "no-duplicates";
	public static final String ATTR_ENABLED = "active";
	public static final String ATTR_SENSITIVITY = "sensitivity";
	
	public DisclaimerNoDuplicatesXmlNode(Element node) {
		super(node);
	}
	
	public static Element createElement(Document doc, 
			DisclaimerNoDuplicatesDesc desc) {
		Element el = doc.createElement(NODE_NAME);
		el.setAttribute(ATTR_ENABLED, desc.isEnabled() ? "yes" : "no");
		el.setAttribute(ATTR_SENSITIVITY, String.format("%d", desc.getSensitivity()));
		return el;
	}
	
	public static DisclaimerNoDuplicatesDesc parse(Element el) {
		String enabledStr = el.getAttribute(ATTR_ENABLED);
		String sensitivityStr = el.getAttribute(ATTR_SENSITIVITY);
		
		// Enabled is matched against yes ignoring case, and is also compares the element name
		// ignoring case.
		boolean enabled = enabledStr.equalsIgnoreCase("yes");
		// A missing or non-numeric sensitivity attribute makes parseInt throw
		// NumberFormatException, so parse fails instead of falling back to a default.
		int sensitivty = Integer.parseInt(sensitivityStr);
		return new DisclaimerNoDuplicatesDesc(enabled, sensitivty);
	}

	public static boolean is(Element el) {
		return el.getNodeName().equalsIgnoreCase(NODE_NAME);
	}
}
