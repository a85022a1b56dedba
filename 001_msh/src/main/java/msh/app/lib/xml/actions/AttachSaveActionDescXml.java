/*
 * Serializes an AttachSaveActionDesc as an attach-save element whose single dir attribute holds
 * the directory path, and parses that element back.
 */
package msh.app.lib.xml.actions;

import msh.app.lib.action.desc.AttachSaveActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.xml.iface.IActionDescXml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AttachSaveActionDescXml implements IActionDescXml {

	private final static String NAME_NODE = "attach-save";
	private final static String DIR_ATTR = "dir";
	
	@Override
	public String getNodeName() {
		return NAME_NODE;
	}

	@Override
	public IActionDesc parse(Element el) {
		// The dir text is passed on unchecked; under DOM rules a missing attribute reads as an
		// empty string.
		String dirPath = el.getAttribute(DIR_ATTR);
		
		return new AttachSaveActionDesc(dirPath);
	}
	
	
	@Override
	public Element createElement(Document doc, IActionDesc at) throws Exception {
		// Returns null for other description types.
		if(!(at instanceof AttachSaveActionDesc)){
			return null;
		}
		AttachSaveActionDesc desc = (AttachSaveActionDesc) at;
		Element node = doc.createElement(NAME_NODE);
		node.setAttribute(DIR_ATTR, desc.getDirPath());
		
		return node;
	}
}
