package msh.app.lib.xml.nodes;

import msh.app.lib.action.desc.NextActionDesc;
import msh.app.lib.iface.IRule;
import msh.app.lib.xml.AbstractNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds whether the next rules run after this one applied ("if-applied") and after it did not
 * ("if-not-applied").
 */
public class NextActionNode extends AbstractNode {
	public static final String NODE_NAME = "next-action";
	public static final String ATTR_IF_APPLIED = "if-applied";
	public static final String ATTR_IF_NOT_APPLIED = "if-not-applied";

	public NextActionNode(Element node) {
		super(node);
	}

	public static Element createElement(Document doc, IRule rule) {
		NextActionDesc next = rule.getNextAction();
		Element el = doc.createElement(NODE_NAME);
		el.setAttribute(ATTR_IF_APPLIED, next.isIfApplied() ? "yes" : "no");
		el.setAttribute(ATTR_IF_NOT_APPLIED, next.isIfNotApplied() ? "yes" : "no");
		return el;
	}

	/**
	 * Only "no" stops; a missing attribute continues, as the default NextActionDesc(true, true).
	 */
	public static NextActionDesc parse(Element el) {
		boolean ifApplied = !el.getAttribute(ATTR_IF_APPLIED).equalsIgnoreCase("no");
		boolean ifNotApplied = !el.getAttribute(ATTR_IF_NOT_APPLIED).equalsIgnoreCase("no");
		return new NextActionDesc(ifApplied, ifNotApplied);
	}

	public static boolean is(Element el) {
		return el.getNodeName().equalsIgnoreCase(NODE_NAME);
	}
}
