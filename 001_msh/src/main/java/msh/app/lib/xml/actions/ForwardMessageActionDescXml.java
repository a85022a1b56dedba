/*
 * Maps a ForwardMessageActionDesc to the send-copy element and back, carrying from, to, subject
 * and template attributes as plain strings.
 */
package msh.app.lib.xml.actions;

import msh.app.lib.action.desc.ForwardMessageActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.xml.iface.IActionDescXml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ForwardMessageActionDescXml implements IActionDescXml {

	/**
	 * Elements are recognized under send-copy, not under a name taken from the class.
	 */
	private final static String FORWARD_NODE = "send-copy";
	private final static String FORWARD_FROM_ATTR = "from";
	private final static String FORWARD_TO_ATTR = "to";
	private final static String FORWARD_SUBJECT_ATTR = "subject";
	private final static String FORWARD_TEMPLATE_ATTR = "template";
	
	
	@Override
	public String getNodeName() {
		return FORWARD_NODE;
	}

	@Override
	public IActionDesc parse(Element el){
		String from = el.getAttribute(FORWARD_FROM_ATTR);
		String to = el.getAttribute(FORWARD_TO_ATTR);
		String subject = el.getAttribute(FORWARD_SUBJECT_ATTR);
		String template = el.getAttribute(FORWARD_TEMPLATE_ATTR);
		// The strings are passed unchecked, in the constructor's from, to, subject, template
		// order; missing attributes arrive as empty strings.
		return new ForwardMessageActionDesc(from, to, subject, template);
	}

	@Override
	public Element createElement(Document doc, IActionDesc at){
		// Other description types yield null.
		if(!(at instanceof ForwardMessageActionDesc)){
			return null;
		}
		ForwardMessageActionDesc desc = (ForwardMessageActionDesc) at;
		Element node = doc.createElement(FORWARD_NODE);
		node.setAttribute(FORWARD_FROM_ATTR, desc.getFrom());
		node.setAttribute(FORWARD_TO_ATTR, desc.getTo());
		node.setAttribute(FORWARD_SUBJECT_ATTR, desc.getSubject());
		// The template attribute is filled from getTemplateId, matching the fourth value parse
		// passes to the constructor.
		node.setAttribute(FORWARD_TEMPLATE_ATTR, desc.getTemplateId());
		
		return node;
	}

}
