/*
 * Converts a rule between its DOM form and IRule. The name, active flag, id and an optional
 * Base64-encoded description are written as attributes, and the actions, conditions, exceptions
 * and next action as child elements. The caller supplies the processors for actions and
 * requirement collections, and NextActionNode handles the next-action part, so reading back relies
 * on processors that understand what was written.
 */
package msh.app.lib.xml.nodes;

import java.text.ParseException;

import javax.xml.bind.DatatypeConverter;

import msh.app.lib.AnyOrAllType;
import msh.app.lib.Rule;
import msh.app.lib.action.desc.NextActionDesc;
import msh.app.lib.action.iface.IActionDescCollection;
import msh.app.lib.iface.IRule;
import msh.app.lib.req.iface.IReqDescCollection;
import msh.app.lib.xml.AbstractNode;
import msh.app.lib.xml.ActionDescXmlProcessorBase;
import msh.app.lib.xml.ReqDescXmlProcessorBase;
import msh.lib.base.helpers.MiscHelper;
import msh.lib.base.helpers.StringHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RuleXmlNode extends AbstractNode {
	private static final String EXCEPTIONS_NODE = "exceptions";
	private static final String CONDITIONS_NODE = "conditions";
	private static final String ACTIONS_NODE = "actions";

	private static String NODE_NAME = "rule";
	private static String NAME_ATTR = "name";
	private static String ACTIVE_ATTR = "active";
	private static String YES = "yes";
	private static String NO = "no";
	private static String ID_ATTR = "id";
	private static String DESCRIPTION_ATTR = "description";
	
	public RuleXmlNode(Element node) {
		super(node);
	}
	
	public static Element createElement(Document doc, IRule rule, 
			ActionDescXmlProcessorBase actionsProcessor, ReqDescXmlProcessorBase reqProcessor) throws Exception {
		Element el = doc.createElement(NODE_NAME);
		
		el.setAttribute(NAME_ATTR, rule.getActionName());
		el.setAttribute(ACTIVE_ATTR, rule.isActive() ? YES : NO);
		el.setAttribute(ID_ATTR, rule.getId());
		String actionDescription = rule.getActionDescription();
		
		if (actionDescription != null)
			el.setAttribute(DESCRIPTION_ATTR, DatatypeConverter.printBase64Binary(actionDescription.getBytes()));

		Element actions = actionsProcessor.createElement(doc, rule.getActions());
		el.appendChild(actions);
		
		Element conditions = reqProcessor.createElement(doc, rule.getConditions(), CONDITIONS_NODE);
		el.appendChild(conditions);
		
		Element exceptions = reqProcessor.createElement(doc, rule.getExceptions(), EXCEPTIONS_NODE);
		el.appendChild(exceptions);
		
		Element next = NextActionNode.createElement(doc, rule);
		el.appendChild(next);
		
		return el;
	}
	
	public static boolean is(Element elem) {
		return StringHelper.equal(elem.getNodeName(), NODE_NAME);
	}
	
	public static IRule parse(Element parent, ActionDescXmlProcessorBase actionsProcessor, 
			ReqDescXmlProcessorBase reqProcessor) throws ParseException {
		Rule rule = new Rule();
		
		String name = parent.getAttribute(NAME_ATTR);
		rule.setActionName(name);
		String activeStr = parent.getAttribute(ACTIVE_ATTR);
		// Any value other than no counts as active, so a missing active attribute, which
		// getAttribute returns as an empty string, gives an active rule.
		boolean active = !StringHelper.equal(activeStr, NO);
		rule.setActive(active);
		
		String idStr = parent.getAttribute(ID_ATTR);
		// A rule without an id gets a newly generated one from MiscHelper.getGUID, so parsing the
		// same id-less XML twice gives different ids.
		if (idStr == null || idStr.isEmpty()) {
			idStr = MiscHelper.getGUID(12);
		}
		
		rule.setId(idStr);

		if (parent.hasAttribute(DESCRIPTION_ATTR)) {
			String descAttrStr = parent.getAttribute(DESCRIPTION_ATTR);
			// If Base64 decoding throws, the raw attribute text is kept as the description, so
			// unencoded descriptions still load.
			try {
				byte[] parseBase64Binary = DatatypeConverter.parseBase64Binary(descAttrStr);
				rule.setActionDescription(new String(parseBase64Binary));
			} catch(Exception ex) {
				rule.setActionDescription(descAttrStr);
			}
		}
		
		NodeList children = parent.getChildNodes();
		// A repeated child name overwrites the earlier result, and a missing child leaves that
		// part of the Rule as its constructor set it.
		for (int index = 0; index < children.getLength(); index++) {
			Node childNode = children.item(index);
			
			if (!(childNode instanceof Element)) {
				continue;
			}
			
			Element child = (Element)childNode;

			if (StringHelper.equal(child.getNodeName(), ACTIONS_NODE)) {
				IActionDescCollection actions = actionsProcessor.parse(child);
				rule.setActions(actions);
			} else if (StringHelper.equal(child.getNodeName(), CONDITIONS_NODE)) {
				// Conditions are parsed with ALL and exceptions with ANY as the AnyOrAllType
				// passed to the requirement processor.
				IReqDescCollection conditions = reqProcessor.parse(child, AnyOrAllType.ALL);
				rule.setConditions(conditions);
			} else if (StringHelper.equal(child.getNodeName(), EXCEPTIONS_NODE)) {
				IReqDescCollection exceptions = reqProcessor.parse(child, AnyOrAllType.ANY);
				rule.setExceptions(exceptions);
			} else if (NextActionNode.is(child)) {
				NextActionDesc next = NextActionNode.parse(child);
				rule.setNextAction(next);
			}
		}
		
		return rule;
	}
}
