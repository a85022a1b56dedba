/*
 * Converts an attachment-type condition to and from an "attach-type" element: the value attribute
 * holds the type text and pattern holds the search pattern type. parse builds an AttachTypeReqDesc
 * from the two attributes, and createElement writes the same two attributes, using toString for
 * the pattern that fromString reads back.
 */
package msh.app.lib.xml.req;

import msh.app.lib.req.desc.AttachTypeReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.xml.iface.IReqDescXml;
import msh.lib.base.SearchPatternType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AttachTypeReqDescXml implements IReqDescXml {
	
	private static final String ATTACH_TYPE_NODE = "attach-type";
	private static final String ATTACH_TYPE_VALUE_ATTR = "value";
	private static final String PATTERN_ATTR = "pattern";

	@Override
	public String getNodeName() {
		return ATTACH_TYPE_NODE; 
	}

	@Override
	public IReqDesc parse(Element el) {
		String value = el.getAttribute(ATTACH_TYPE_VALUE_ATTR);
		// A missing pattern attribute reaches fromString as an empty string.
		SearchPatternType pat = SearchPatternType.fromString(el.getAttribute(PATTERN_ATTR));
		return new AttachTypeReqDesc(value, pat);
	}

	@Override
	public Element createElement(Document doc, IReqDesc req) {
		// Other descriptor kinds get null instead of an element.
		if(!(req instanceof AttachTypeReqDesc))
			return null;
		
		AttachTypeReqDesc desc = (AttachTypeReqDesc)req;
		
		Element el = doc.createElement(ATTACH_TYPE_NODE);
		el.setAttribute(ATTACH_TYPE_VALUE_ATTR, desc.getType());
		el.setAttribute(PATTERN_ATTR, desc.getSearchPattern().toString());
		return el;
	}

}
