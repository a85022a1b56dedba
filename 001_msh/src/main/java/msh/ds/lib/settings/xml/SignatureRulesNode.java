/*
 * Reads and writes the signature-rules element, which holds one rule child per signature rule.
 * Both directions hand each rule to SignatureRulesXmlNode. They pass it a shared
 * request-description processor and an action-description processor that is created on first use
 * and then kept in a static field for every later call.
 */
package msh.ds.lib.settings.xml;

import java.text.ParseException;

import msh.app.lib.action.desc.ActionDescCollection;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.iface.IRule;
import msh.app.lib.xml.AbstractNode;
import msh.ds.lib.settings.ActionDescXmlProcessor;
import msh.ds.lib.settings.ReqDescXmlProcessor;
import msh.ds.lib.settings.SignatureRules;
import msh.ds.lib.settings.iface.ISignatureRules;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SignatureRulesNode extends AbstractNode {

	private static String NAME = "signature-rules";

	/**
	 * Built from the context of the first call that needs it; later calls reuse this instance
	 * whatever context they pass.
	 */
	private static ActionDescXmlProcessor actionProc = null;
	private static final ReqDescXmlProcessor reqProc = new ReqDescXmlProcessor();

	public SignatureRulesNode(Element node) {
		super(node);
	}

	public static Element createElement(IContext context, Document doc, ISignatureRules rules) throws DOMException, Exception {
		Element result = doc.createElement(NAME);
		// iterate rules
		for (IActionDesc at : rules.getActions()) {
			// Each action in the collection must also be an IRule, otherwise this cast throws
			// ClassCastException.
			IRule rule = (IRule) at;
			Element createElement = SignatureRulesXmlNode.createElement(doc, rule, getActionDescXmlProcessor(context), reqProc);
			// add new node to parent
			result.appendChild(createElement);
		}

		return result;
	}

	public static boolean is(Element elem) {
		return StringHelper.equal(elem.getNodeName(), NAME);
	}

	public static ISignatureRules parse(IContext context, Element el) throws ParseException {
		ISignatureRules signatures = new SignatureRules();
		// create temp rules container
		ActionDescCollection rules = new ActionDescCollection();
		// get childs
		NodeList children = el.getChildNodes();
		// Non-element children and elements other than rule are skipped. Rules are collected in
		// document order and assigned as one collection after the loop, so an element with no rule
		// children yields an empty rule set.
		for (int index = 0; index < children.getLength(); index++) {
			Node child = children.item(index);
			if (!(child instanceof Element))
				continue;
			Element ch = (Element) child;
			if (SignatureRulesXmlNode.is(ch)) {
				IRule rule = SignatureRulesXmlNode.parse(ch, getActionDescXmlProcessor(context), reqProc);
				rules.add(rule);
			}
		}

		// assign rules
		signatures.setActions(rules);
		return signatures;
	}

	private static ActionDescXmlProcessor getActionDescXmlProcessor(IContext context) {
		if (actionProc == null) {
			actionProc = new ActionDescXmlProcessor(context);
		}
		return actionProc;
	}

}
