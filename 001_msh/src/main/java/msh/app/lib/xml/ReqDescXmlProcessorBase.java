package msh.app.lib.xml;

import java.util.LinkedHashMap;
import java.util.Map;

import msh.app.lib.AnyOrAllType;
import msh.app.lib.req.ReqDescCollection;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.req.iface.IReqDescCollection;
import msh.app.lib.xml.iface.IReqDescXml;
import msh.lib.base.helpers.StringHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads and writes a "conditions" or "exceptions" element through the IReqDescXml registered per
 * descriptor class (subclasses register them). The any/all state is the "match" attribute.
 */
public class ReqDescXmlProcessorBase {

	private static final String MATCH_ATTR = "match";

	private final Map<Class<?>, IReqDescXml> items = new LinkedHashMap<Class<?>, IReqDescXml>();

	public void add(Class<?> descClass, IReqDescXml xml) {
		items.put(descClass, xml);
	}

	/**
	 * A missing or unknown "match" gives def; child elements no registered handler knows are
	 * skipped.
	 */
	public IReqDescCollection parse(Element el, AnyOrAllType def) {
		AnyOrAllType state = AnyOrAllType.fromString(el.getAttribute(MATCH_ATTR), def);
		IReqDescCollection result = new ReqDescCollection(state);
		NodeList children = el.getChildNodes();
		for (int index = 0; index < children.getLength(); index++) {
			Node child = children.item(index);
			if (!(child instanceof Element)) {
				continue;
			}
			Element ch = (Element) child;
			for (IReqDescXml xml : items.values()) {
				if (StringHelper.equal(xml.getNodeName(), ch.getNodeName())) {
					result.add(xml.parse(ch));
					break;
				}
			}
		}
		return result;
	}

	/**
	 * A descriptor without a registered handler is an error, so saving never drops a condition
	 * silently.
	 */
	public Element createElement(Document doc, IReqDescCollection reqs, String nodeName) {
		Element result = doc.createElement(nodeName);
		result.setAttribute(MATCH_ATTR, reqs.getConditionState().toString());
		for (IReqDesc desc : reqs) {
			IReqDescXml xml = items.get(desc.getClass());
			if (xml == null) {
				throw new UnsupportedOperationException(
						String.format("No XML handler for condition '%s'.", desc.getClass().getName()));
			}
			result.appendChild(xml.createElement(doc, desc));
		}
		return result;
	}
}
