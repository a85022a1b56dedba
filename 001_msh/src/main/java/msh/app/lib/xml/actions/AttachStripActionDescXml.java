/*
 * Reads and writes the attach-strip element, which carries a directory path, a template id and a
 * skip-inline flag for an AttachStripActionDesc.
 */
package msh.app.lib.xml.actions;

import msh.app.lib.action.desc.AttachStripActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.xml.iface.IActionDescXml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AttachStripActionDescXml implements IActionDescXml {
	private final static String ATTACH_STRIP_NAME_NODE = "attach-strip";
	private final static String ATTACH_STRIP_DIR_ATTR = "dir";
	private final static String ATTACH_STRIP_TEMPLATE_ID_ATTR = "template-id";
	private final static String ATTACH_SKIP_INLINE_ATTR = "skip-inline";
	
	@Override
	public String getNodeName() {
		return ATTACH_STRIP_NAME_NODE;
	}

	@Override
	public msh.app.lib.action.iface.IActionDesc parse(Element el){
		String dirPath = el.getAttribute(ATTACH_STRIP_DIR_ATTR);
		String templateId = el.getAttribute(ATTACH_STRIP_TEMPLATE_ID_ATTR);
		// skip-inline stays a raw string here; unlike remove-from-headers in the recipient action,
		// no yes/no test is applied at this layer.
		String skipInline = el.getAttribute(ATTACH_SKIP_INLINE_ATTR);
		// The three strings go to the constructor in the order dir, template-id, skip-inline.
		return new AttachStripActionDesc(dirPath, templateId, skipInline);
	}

	@Override
	public Element createElement(Document doc, IActionDesc at) throws Exception {
		// A description of another type gives null.
		if(!(at instanceof AttachStripActionDesc)){
			return null;
		}
		AttachStripActionDesc desc = (AttachStripActionDesc) at;
		Element node = doc.createElement(ATTACH_STRIP_NAME_NODE);
		node.setAttribute(ATTACH_STRIP_DIR_ATTR, desc.getDirPath());
		node.setAttribute(ATTACH_STRIP_TEMPLATE_ID_ATTR, desc.getTemplateId());
		// All three attributes are always written, copying the stored strings as they are.
		node.setAttribute(ATTACH_SKIP_INLINE_ATTR, desc.getSkipInline());
		
		return node;
	}

}
