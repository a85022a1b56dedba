/*
 * Maps an attachment-name condition to and from an "attach-name" element. The value attribute
 * holds the file name, and the pattern attribute holds the search pattern type as text. parse
 * reads both attributes without checks, and createElement writes the same two back, using toString
 * for the pattern.
 */
package msh.app.lib.xml.req;

import msh.app.lib.req.desc.AttachNameReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.xml.iface.IReqDescXml;
import msh.lib.base.SearchPatternType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AttachNameReqDescXml implements IReqDescXml {

	private static final String ATTACH_NAME_NODE = "attach-name";
	private static final String ATTACH_NAME_VALUE_ATTR = "value";
	private static final String PATTERN_ATTR = "pattern";

	@Override
	public String getNodeName() {
		return ATTACH_NAME_NODE;
	}

	@Override
	public IReqDesc parse(Element el) {
		String filename = el.getAttribute(ATTACH_NAME_VALUE_ATTR);
		SearchPatternType pat = SearchPatternType.fromString(el.getAttribute(PATTERN_ATTR));
		return new AttachNameReqDesc(filename, pat);
	}

	@Override
	public Element createElement(Document doc, IReqDesc req) {
		// Returns null for any other descriptor type, so this handler only writes the kind of
		// descriptor it parses.
		if(!(req instanceof AttachNameReqDesc))
			return null;
		
		AttachNameReqDesc desc = (AttachNameReqDesc)req;
		
		Element el = doc.createElement(ATTACH_NAME_NODE);
		el.setAttribute(ATTACH_NAME_VALUE_ATTR, desc.getFileName());
		el.setAttribute(PATTERN_ATTR, desc.getSearchPattern().toString());
		return el;
	}

}
