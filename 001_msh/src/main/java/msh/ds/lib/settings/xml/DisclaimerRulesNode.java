/*
 * Maps a disclaimer rule collection to and from a <disclaimer-rules> element whose children are
 * <rule> elements handled by DisclaimerRulesXmlNode. Both directions pass that rule codec an
 * action processor and a requirement processor kept in static fields. Rules are written in the
 * collection's iteration order, and parse() adds them back in document order.
 */
package msh.ds.lib.settings.xml;

import java.text.ParseException;

import msh.app.lib.action.desc.ActionDescCollection;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.iface.IRule;
import msh.app.lib.xml.AbstractNode;
import msh.ds.lib.settings.ActionDescXmlProcessor;
import msh.ds.lib.settings.DisclaimerRules;
import msh.ds.lib.settings.ReqDescXmlProcessor;
import msh.ds.lib.settings.iface.IDisclaimerRules;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DisclaimerRulesNode extends AbstractNode {

    private static String NAME = "disclaimer-rules";

    /**
     * Built from the context of the first call that needs it, then reused for every later call,
     * whatever context those calls pass.
     */
    private static ActionDescXmlProcessor actionProc = null;

    private static final ReqDescXmlProcessor reqProc = new ReqDescXmlProcessor();

    public DisclaimerRulesNode(Element node) {
        super(node);
    }

    public static Element createElement(IContext context, Document doc, IDisclaimerRules rules)
            throws DOMException, Exception {

        Element result = doc.createElement(NAME);

        for (IActionDesc at : rules.getActions()) {
            // Each action in the collection must be an IRule, otherwise this cast throws
            // ClassCastException.
            IRule rule = (IRule) at;

            Element createElement = DisclaimerRulesXmlNode.createElement(doc, rule,
                    getActionDescXmlProcessor(context), reqProc);

            result.appendChild(createElement);
        }

        return result;
    }

    public static boolean is(Element elem) {
        return StringHelper.equal(elem.getNodeName(), NAME);
    }

    public static IDisclaimerRules parse(IContext context, Element el) throws ParseException {

        IDisclaimerRules disclaimers = new DisclaimerRules();

        ActionDescCollection rules = new ActionDescCollection();

        NodeList children = el.getChildNodes();

        for (int index = 0; index < children.getLength(); index++) {
            Node child = children.item(index);

            // Text nodes, such as whitespace between elements, and elements other than <rule> are
            // skipped.
            if (child instanceof Element) {
                Element ch = (Element) child;

                if (DisclaimerRulesXmlNode.is(ch)) {

                    IRule rule = DisclaimerRulesXmlNode.parse(ch, getActionDescXmlProcessor(context), reqProc);
                    rules.add(rule);
                }
            }
        }

        // An element with no rule children still gives a DisclaimerRules object, holding an empty
        // collection.
        disclaimers.setActions(rules);

        return disclaimers;
    }

    private static ActionDescXmlProcessor getActionDescXmlProcessor(IContext context) {
        if (actionProc == null) {
            actionProc = new ActionDescXmlProcessor(context);
        }
        return actionProc;
    }
}
