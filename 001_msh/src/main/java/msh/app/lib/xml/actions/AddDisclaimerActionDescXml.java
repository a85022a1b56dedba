/*
 * Reads and writes the add-disclaimer element of an action description: parse turns its
 * template-id, encoding-from and position attributes into an AddDisclaimerActionDesc, and
 * createElement writes one back as the same element.
 */
package msh.app.lib.xml.actions;

import msh.app.lib.DisclaimerPositionType;
import msh.app.lib.EncodingConvertType;
import msh.app.lib.action.desc.AddDisclaimerActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.xml.iface.IActionDescXml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AddDisclaimerActionDescXml implements IActionDescXml {

	private final static String NAME_NODE = "add-disclaimer";
	private final static String TEMPLATE_ID_ATTR = "template-id";
	private final static String ENCODING_FROM = "encoding-from";
	private final static String POSITION_ATTR = "position";
	
	@Override
	public String getNodeName() {
		return NAME_NODE;
	}

	@Override
	public msh.app.lib.action.iface.IActionDesc parse(Element el) {
		String templateId = el.getAttribute(TEMPLATE_ID_ATTR);
		String encodingStr = el.getAttribute(ENCODING_FROM);
		// The encoding text goes to EncodingConvertType.fromString with ENCODING_FROM_MESSAGE
		// passed as its second argument.
		EncodingConvertType encoding = EncodingConvertType.fromString(encodingStr,EncodingConvertType.ENCODING_FROM_MESSAGE);
		// Position is BOTTOM only when the attribute is absent; any present value, even a blank
		// one, goes through DisclaimerPositionType.fromString.
		DisclaimerPositionType positionType = DisclaimerPositionType.BOTTOM;
		if(el.hasAttribute(POSITION_ATTR)){
			positionType = DisclaimerPositionType.fromString(el.getAttribute(POSITION_ATTR));
		}
		return new AddDisclaimerActionDesc(templateId, encoding, positionType);
	}

	@Override
	public Element createElement(Document doc, IActionDesc at) throws Exception {
		// Any other description type yields null rather than an element.
		if(!(at instanceof AddDisclaimerActionDesc)){
			return null;
		}
		AddDisclaimerActionDesc desc = (AddDisclaimerActionDesc) at;
		Element node = doc.createElement(NAME_NODE);
		
		node.setAttribute(TEMPLATE_ID_ATTR, desc.getTemplateId());
		node.setAttribute(ENCODING_FROM, desc.getEncodingType().toString());
		// The position is always written, so an element read without one comes back with an
		// explicit BOTTOM.
		node.setAttribute(POSITION_ATTR, desc.getPositionType().toString());
		
		return node;
	}

}
