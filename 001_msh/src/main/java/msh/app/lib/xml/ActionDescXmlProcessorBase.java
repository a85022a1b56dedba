package msh.app.lib.xml;

import java.text.ParseException;
import java.util.LinkedHashMap;
import java.util.Map;

import msh.app.lib.action.desc.ActionDescCollection;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.action.iface.IActionDescCollection;
import msh.app.lib.xml.iface.IActionDescXml;
import msh.lib.base.helpers.StringHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads and writes the "actions" element of a rule through the IActionDescXml registered per
 * descriptor class (subclasses register them).
 */
public class ActionDescXmlProcessorBase {

	private static final String ACTIONS_NODE = "actions";

	private final Map<Class<?>, IActionDescXml> items = new LinkedHashMap<Class<?>, IActionDescXml>();

	public void add(Class<?> descClass, IActionDescXml xml) {
		items.put(descClass, xml);
	}

	/**
	 * Child elements whose name no registered handler knows are skipped.
	 */
	public IActionDescCollection parse(Element el) throws ParseException {
		IActionDescCollection result = new ActionDescCollection();
		NodeList children = el.getChildNodes();
		for (int index = 0; index < children.getLength(); index++) {
			Node child = children.item(index);
			if (!(child instanceof Element)) {
				continue;
			}
			Element ch = (Element) child;
			for (IActionDescXml xml : items.values()) {
				if (StringHelper.equal(xml.getNodeName(), ch.getNodeName())) {
					result.add(xml.parse(ch));
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Writes the element the rule nodes parse back ("actions"); a descriptor without a registered
	 * handler is an error, so saving never drops an action silently.
	 */
	public Element createElement(Document doc, IActionDescCollection actions) throws Exception {
		Element result = doc.createElement(ACTIONS_NODE);
		for (IActionDesc desc : actions) {
			IActionDescXml xml = items.get(desc.getClass());
			if (xml == null) {
				throw new UnsupportedOperationException(
						String.format("No XML handler for action '%s'.", desc.getClass().getName()));
			}
			result.appendChild(xml.createElement(doc, desc));
		}
		return result;
	}
}
