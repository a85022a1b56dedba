/*
 * Converts a message count limit to and from a "msg-count" element: max and interval are integers,
 * and per names the interval unit type. parse always builds an enabled
 * MessageCountProtectionReqDesc, and createElement writes the three values back.
 */
package msh.app.lib.xml.req;

import msh.app.lib.IntervalUnitType;
import msh.app.lib.protector.MessageCountProtectionReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.xml.iface.IReqDescXml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MessageCountReqDescXml implements IReqDescXml {

	private static final String MSGCOUNT_NODE = "msg-count";
	private static final String MSGCOUNT_MAX_ATTR = "max";
	private static final String MSGCOUNT_INTERVAL_ATTR = "interval";
	private static final String MSGCOUNT_PER_ATTR = "per";

	@Override
	public String getNodeName() {
		return MSGCOUNT_NODE;
	}

	@Override
	public IReqDesc parse(Element el) {
		String maxStr = el.getAttribute(MSGCOUNT_MAX_ATTR);
		String perStr = el.getAttribute(MSGCOUNT_PER_ATTR);
		String intStr = el.getAttribute(MSGCOUNT_INTERVAL_ATTR);
		
		// For example, max="100" and interval="1" parse to 100 and 1; either attribute missing or
		// not a number throws NumberFormatException.
		int max = Integer.parseInt(maxStr);
		int interval = Integer.parseInt(intStr);
		IntervalUnitType per = IntervalUnitType.fromString(perStr);
		
		// The first argument is always true, and createElement does not write it, so every
		// descriptor read from XML comes back with it set.
		return new MessageCountProtectionReqDesc(true, max, interval, per);
	}

	@Override
	public Element createElement(Document doc, IReqDesc req) {
		// Any other descriptor type yields null.
		if(!(req instanceof MessageCountProtectionReqDesc))
			return null;
		
		MessageCountProtectionReqDesc desc = (MessageCountProtectionReqDesc)req;

		Element el = doc.createElement(getNodeName());
		el.setAttribute(MSGCOUNT_MAX_ATTR, String.format("%d", desc.getMaxValue()));
		el.setAttribute(MSGCOUNT_INTERVAL_ATTR, String.format("%d", desc.getIntervalValue()));
		el.setAttribute(MSGCOUNT_PER_ATTR, desc.getPer().toString());
		return el;
	}

}
