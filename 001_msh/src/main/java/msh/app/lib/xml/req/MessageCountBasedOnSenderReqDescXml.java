/*
 * Converts a per-sender message count condition to and from a "msg-count-sender" element. The
 * element holds the email pattern, the search pattern type, the comparison, the count and the
 * interval unit. It works like the recipient variant but has no field attribute.
 */
package msh.app.lib.xml.req;

import msh.app.lib.ComparisonType;
import msh.app.lib.IntervalUnitType;
import msh.app.lib.req.desc.MessageCountBasedOnSenderReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.xml.iface.IReqDescXml;
import msh.lib.base.SearchPatternType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MessageCountBasedOnSenderReqDescXml implements IReqDescXml {

	private String EMAIL_ATTR = "email";
	private String PATTERN_ATTR = "pattern";
	private String CMP_ATTR = "cmp";
	private String VALUE_ATTR = "value";
	private String INTERVAL_ATTR = "interval";

	@Override
	public String getNodeName() {
		return "msg-count-sender"; 
	}

	@Override
	public IReqDesc parse(Element el) {
		String emailAttribute = el.getAttribute(EMAIL_ATTR);
		// For example, value="10" gives a count of 10; an empty or non-numeric value throws
		// NumberFormatException.
		int value = Integer.parseInt(el.getAttribute(VALUE_ATTR));
		ComparisonType cmp = ComparisonType.fromString(el.getAttribute(CMP_ATTR));
		SearchPatternType pat = SearchPatternType.fromString(el.getAttribute(PATTERN_ATTR));
		IntervalUnitType interval = IntervalUnitType.fromString(el.getAttribute(INTERVAL_ATTR)); 
		
		// The constructor takes the pattern type first and the email second, in a different order
		// from the attributes.
		return new MessageCountBasedOnSenderReqDesc(pat, emailAttribute, value, cmp, interval);
	}

	@Override
	public Element createElement(Document doc, IReqDesc req) {
		if(!(req instanceof MessageCountBasedOnSenderReqDesc))
			return null;
			
		MessageCountBasedOnSenderReqDesc desc= (MessageCountBasedOnSenderReqDesc)req;

		Element el = doc.createElement(getNodeName());
		el.setAttribute(EMAIL_ATTR, desc.getEmailPattern());
		// The pattern type is read back through getPatternType, matching the first constructor
		// argument in parse.
		el.setAttribute(PATTERN_ATTR, desc.getPatternType().toString());
		el.setAttribute(CMP_ATTR, desc.getCompareType().toString());
		// %d writes the count as plain decimal, the form Integer.parseInt in parse accepts.
		el.setAttribute(VALUE_ATTR, String.format("%d", desc.getCount()));
		el.setAttribute(INTERVAL_ATTR, desc.getInterval().toString());
		
		return el;
	}

}
