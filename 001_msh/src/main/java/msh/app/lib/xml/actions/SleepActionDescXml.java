/*
 * Converts a SleepActionDesc to and from a sleep element whose time attribute holds a long value
 * written in decimal.
 */
package msh.app.lib.xml.actions;

import msh.app.lib.action.desc.SleepActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.xml.iface.IActionDescXml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 
 * sleep xml serializer
 *
 */
public class SleepActionDescXml implements IActionDescXml {
	
	private final static String SLEEP_NODE_NAME = "sleep";
	private final static String SLEEP_TIME = "time";
	
	@Override
	public String getNodeName() {
		return SLEEP_NODE_NAME;
	}

	@Override
	public IActionDesc parse(Element el){
		String timeStr = el.getAttribute(SLEEP_TIME);
		long result = 0;
		try{
			// For example, time="1500" yields 1500, while "1.5", non-digits or a missing attribute
			// throw and leave 0.
			result = Long.valueOf(timeStr);
		}catch(NumberFormatException e){
			// an invalid time keeps the default of 0
		}
		return new SleepActionDesc(result);
	}

	@Override
	public Element createElement(Document doc, IActionDesc at) throws Exception {
		if(!(at instanceof SleepActionDesc)){
			return null;
		}
		SleepActionDesc desc = (SleepActionDesc)at;
		Element node = doc.createElement(SLEEP_NODE_NAME);
		// Long.toString writes plain decimal digits, so the value reads back unchanged through
		// Long.valueOf; 1500 becomes "1500".
		node.setAttribute(SLEEP_TIME, Long.toString(desc.getTime()));
		
		return node;
	}
}
