/*
 * Converts a message header condition to and from a "msg-header" element with name, type, value
 * and pattern attributes. parse fills a new MessageHeaderReqDesc through setters and reads value
 * only for header types that carry one. createElement always writes all four attributes.
 */
package msh.app.lib.xml.req;

import msh.app.lib.HeaderConditionType;
import msh.app.lib.req.desc.MessageHeaderReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.xml.iface.IReqDescXml;
import msh.lib.base.SearchPatternType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MessageHeaderReqDescXml implements IReqDescXml {

	private static final String HEADER_NODE = "msg-header";
	private static final String HEADER_NAME_ATTR = "name";
	private static final String HEADER_TYPE_ATTR = "type";
	private static final String HEADER_VALUE_ATTR = "value";
	private static final String PATTERN_ATTR = "pattern";

	@Override
	public String getNodeName() {
		return HEADER_NODE;
	}

	@Override
	public IReqDesc parse(Element el) {
		String headerName = el.getAttribute(HEADER_NAME_ATTR);
		String headerTypeStr = el.getAttribute(HEADER_TYPE_ATTR);
		// If fromString yields null for an unknown type, the switch below throws
		// NullPointerException.
		HeaderConditionType type = HeaderConditionType.fromString(headerTypeStr);
		MessageHeaderReqDesc headerReq = new MessageHeaderReqDesc();
		
		headerReq.setName(headerName);
		headerReq.setType(type);
		// Only withValue and withoutValue read the value attribute. Any other type leaves the
		// descriptor's value as the constructor set it and ignores a value attribute on the
		// element.
		switch(type) {
			case withValue:
			case withoutValue:
				headerReq.setValue(el.getAttribute(HEADER_VALUE_ATTR));
				break;
		}
		SearchPatternType pat = SearchPatternType.fromString(el.getAttribute(PATTERN_ATTR));
		headerReq.setSearchPattern(pat);
		
		return headerReq;
	}

	@Override
	public Element createElement(Document doc, IReqDesc req) {
		if(!(req instanceof MessageHeaderReqDesc))
			return null;
			
		MessageHeaderReqDesc desc = (MessageHeaderReqDesc)req;

		Element el = doc.createElement(HEADER_NODE);
		el.setAttribute(HEADER_NAME_ATTR, desc.getName());
		el.setAttribute(HEADER_TYPE_ATTR, desc.getType().toString());
		// The value is written for every type, including those whose value parse ignores.
		el.setAttribute(HEADER_VALUE_ATTR, desc.getValue());
		el.setAttribute(PATTERN_ATTR, desc.getSearchPattern().toString());
		
		return el;
	}

}
