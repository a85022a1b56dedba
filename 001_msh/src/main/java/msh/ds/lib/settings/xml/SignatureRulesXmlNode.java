/*
 * Maps one signature rule to a rule element and back. The rule's name, active flag, id and
 * base64-encoded description become attributes. Its actions, conditions and exceptions become
 * child elements that the two processors passed in produce and read, so those processors decide
 * the inner format.
 */
package msh.ds.lib.settings.xml;

import java.text.ParseException;

import javax.xml.bind.DatatypeConverter;

import msh.app.lib.AnyOrAllType;
import msh.app.lib.action.iface.IActionDescCollection;
import msh.app.lib.iface.IRule;
import msh.app.lib.req.iface.IReqDescCollection;
import msh.app.lib.xml.AbstractNode;
import msh.app.lib.xml.ActionDescXmlProcessorBase;
import msh.app.lib.xml.ReqDescXmlProcessorBase;
import msh.ds.lib.SignatureRule;
import msh.lib.base.helpers.MiscHelper;
import msh.lib.base.helpers.StringHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SignatureRulesXmlNode extends AbstractNode {

	private final static String EXCEPTIONS_NODE = "exceptions";
	private final static String CONDITIONS_NODE = "conditions";
	private final static String ACTIONS_NODE = "actions";

	private static String NODE_NAME = "rule";
	private static String NAME_ATTR = "name";
	private static String ACTIVE_ATTR = "active";
	private static String YES = "yes";
	private static String NO = "no";
	private static String ID_ATTR = "id";
	private static String DESCRIPTION_ATTR = "description";
	
	public SignatureRulesXmlNode(Element node) {
		super(node);
	}

	public static Element createElement(Document doc, IRule rule, ActionDescXmlProcessorBase actionsProcessor, ReqDescXmlProcessorBase reqProcessor) throws Exception {
		Element el = doc.createElement(NODE_NAME);
		// set params
		el.setAttribute(NAME_ATTR, rule.getActionName());
		el.setAttribute(ACTIVE_ATTR, rule.isActive() ? YES : NO);
		el.setAttribute(ID_ATTR, rule.getId());
		// The description is base64-encoded from its bytes in the platform default charset, so
		// free text with quotes or line breaks fits in an attribute; parse decodes it with the
		// same default charset.
		el.setAttribute(DESCRIPTION_ATTR, DatatypeConverter.printBase64Binary(rule.getActionDescription().getBytes()));
		// create actions node
		Element actions = actionsProcessor.createElement(doc, rule.getActions());
		el.appendChild(actions);
		// create conditions node
		Element conditions = reqProcessor.createElement(doc, rule.getConditions(), CONDITIONS_NODE);
		el.appendChild(conditions);
		// create exceptions node
		Element exceptions = reqProcessor.createElement(doc, rule.getExceptions(), EXCEPTIONS_NODE);
		el.appendChild(exceptions);
		return el;
	}

	public static boolean is(Element elem) {
		return StringHelper.equal(elem.getNodeName(), NODE_NAME);
	}

	public static IRule parse(Element parent, ActionDescXmlProcessorBase actionsProcessor, ReqDescXmlProcessorBase reqProcessor) throws ParseException {
		SignatureRule rule = new SignatureRule();
		// add attr. to rule
		String name = parent.getAttribute(NAME_ATTR);
		rule.setActionName(name);
		// is the rule active ?
		String activeStr = parent.getAttribute(ACTIVE_ATTR);
		// Any value other than no counts as active, including a missing attribute, for which
		// getAttribute returns an empty string; for example active="yes" and active="" both give
		// true.
		boolean active = !StringHelper.equal(activeStr, NO);
		rule.setActive(active);
		// get id attr of rule. if no id then generate simple GUID
		String idStr = parent.getAttribute(ID_ATTR);
		// getAttribute returns an empty string for a missing id, so a rule stored without an id
		// gets a newly generated one on each parse, and that id stays the same between loads only
		// once it is written back.
		if ((idStr == null) || idStr.isEmpty()) {
			idStr = MiscHelper.getGUID(12);
		}
		rule.setId(idStr);
		// get description string
		if (parent.hasAttribute(DESCRIPTION_ATTR)) {
			// Without a description attribute the rule keeps whatever description a new
			// SignatureRule starts with.
			String descAttrStr = parent.getAttribute(DESCRIPTION_ATTR);
			try {
				byte[] parseBase64Binary = DatatypeConverter.parseBase64Binary(descAttrStr);
				rule.setActionDescription(new String(parseBase64Binary));
			} catch (Exception ex) {
				// If decoding throws, the raw attribute text is stored as the description instead.
				rule.setActionDescription(descAttrStr);
			}
		}
		// get childs
		NodeList children = parent.getChildNodes();
		for (int index = 0; index < children.getLength(); index++) {
			Node childNode = children.item(index);
			if (!(childNode instanceof Element))
				continue;
			Element child = (Element) childNode;
			// Child elements are matched by exact name. A repeated actions, conditions or
			// exceptions element replaces the earlier one, and other names are ignored.
			if (StringHelper.equal(child.getNodeName(), ACTIONS_NODE)) {
				IActionDescCollection actions = actionsProcessor.parse(child);
				rule.setActions(actions);
			} else if (StringHelper.equal(child.getNodeName(), CONDITIONS_NODE)) {
				// Conditions are parsed with AnyOrAllType.ALL and exceptions with AnyOrAllType.ANY
				// as the mode handed to the request processor.
				IReqDescCollection conditions = reqProcessor.parse(child, AnyOrAllType.ALL);
				rule.setConditions(conditions);
			} else if (StringHelper.equal(child.getNodeName(), EXCEPTIONS_NODE)) {
				IReqDescCollection exceptions = reqProcessor.parse(child, AnyOrAllType.ANY);
				rule.setExceptions(exceptions);
			}
		}

		return rule;
	}

}
