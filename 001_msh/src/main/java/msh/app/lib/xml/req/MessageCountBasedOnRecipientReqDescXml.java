/*
 * Converts a per-recipient message count condition to and from a "msg-count-recipient" element
 * with six attributes. They hold the email pattern, its search pattern type, the comparison, the
 * count, the interval unit, and, in "field", the participant type to search. parse turns each
 * attribute into its type, and createElement writes them back with toString and %d, so both
 * methods must keep the same attribute names.
 */
package msh.app.lib.xml.req;

import msh.app.lib.ComparisonType;
import msh.app.lib.IntervalUnitType;
import msh.app.lib.ParticipantType;
import msh.app.lib.req.desc.MessageCountBasedOnRecipientReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.xml.iface.IReqDescXml;
import msh.lib.base.SearchPatternType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MessageCountBasedOnRecipientReqDescXml implements IReqDescXml {

	/**
	 * Attribute names are instance fields, shared by parse and createElement of the same object.
	 */
	private String EMAIL_ATTR = "email";
	private String PATTERN_ATTR = "pattern";
	private String CMP_ATTR = "cmp";
	private String VALUE_ATTR = "value";
	private String INTERVAL_ATTR = "interval";
	/**
	 * Despite its name, this constant holds "field", the attribute that stores a ParticipantType.
	 */
	private String SEARCH_ATTR = "field";

	@Override
	public String getNodeName() {
		return "msg-count-recipient"; 
	}

	@Override
	public IReqDesc parse(Element el) {
		String emailAttribute = el.getAttribute(EMAIL_ATTR);
		// For example, value="5" parses to a count of 5; a missing or non-numeric value throws
		// NumberFormatException before any enum is read.
		int value = Integer.parseInt(el.getAttribute(VALUE_ATTR));
		ComparisonType cmp = ComparisonType.fromString(el.getAttribute(CMP_ATTR));
		SearchPatternType pat = SearchPatternType.fromString(el.getAttribute(PATTERN_ATTR));
		IntervalUnitType interval = IntervalUnitType.fromString(el.getAttribute(INTERVAL_ATTR)); 
		ParticipantType field = ParticipantType.fromString(el.getAttribute(SEARCH_ATTR));
		
		// The constructor's order differs from the attribute order: pattern type, email,
		// participant field, count, comparison, interval.
		return new MessageCountBasedOnRecipientReqDesc(pat, emailAttribute, field, value, cmp, interval);
	}

	@Override
	public Element createElement(Document doc, IReqDesc req) {
		if(!(req instanceof MessageCountBasedOnRecipientReqDesc))
			return null;
		
		MessageCountBasedOnRecipientReqDesc desc = (MessageCountBasedOnRecipientReqDesc)req;

		// Uses getNodeName so the element name written here matches the one getNodeName reports
		// for reading.
		Element el = doc.createElement(getNodeName());
		el.setAttribute(EMAIL_ATTR, desc.getEmailPattern());
		el.setAttribute(PATTERN_ATTR, desc.getSearchPattern().toString());
		el.setAttribute(CMP_ATTR, desc.getCompareType().toString());
		el.setAttribute(VALUE_ATTR, String.format("%d", desc.getCount()));
		el.setAttribute(INTERVAL_ATTR, desc.getInterval().toString());
		el.setAttribute(SEARCH_ATTR, desc.getSearchInField().toString());
		
		return el;
	}

}
