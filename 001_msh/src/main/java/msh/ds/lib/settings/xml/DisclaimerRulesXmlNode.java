/*
 * Writes one disclaimer rule as a <rule> element and reads it back into a DisclaimerRule. The
 * name, active flag, id and a Base64-encoded description go into attributes. Actions, conditions,
 * exceptions, the next action and, for IDisclaimerRule instances, the no-duplicates setting go
 * into child elements built by the passed processors and node classes. parse() matches children by
 * name in any order and ignores unknown ones, so a missing child leaves that part of the new rule
 * as DisclaimerRule starts it.
 */
package msh.ds.lib.settings.xml;

import java.text.ParseException;

import javax.xml.bind.DatatypeConverter;

import msh.app.lib.AnyOrAllType;
import msh.app.lib.action.desc.NextActionDesc;
import msh.app.lib.action.iface.IActionDescCollection;
import msh.app.lib.iface.IRule;
import msh.app.lib.req.desc.DisclaimerNoDuplicatesDesc;
import msh.app.lib.req.iface.IReqDescCollection;
import msh.app.lib.xml.AbstractNode;
import msh.app.lib.xml.ActionDescXmlProcessorBase;
import msh.app.lib.xml.ReqDescXmlProcessorBase;
import msh.app.lib.xml.nodes.DisclaimerNoDuplicatesXmlNode;
import msh.app.lib.xml.nodes.NextActionNode;
import msh.ds.lib.DisclaimerRule;
import msh.ds.lib.settings.iface.IDisclaimerRule;
import msh.lib.base.helpers.MiscHelper;
import msh.lib.base.helpers.StringHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DisclaimerRulesXmlNode extends AbstractNode {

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

    public DisclaimerRulesXmlNode(Element node) {
        super(node);
    }

    public static Element createElement(Document doc, IRule rule, ActionDescXmlProcessorBase actionsProcessor,
            ReqDescXmlProcessorBase reqProcessor) throws Exception {
        Element el = doc.createElement(NODE_NAME);

        el.setAttribute(NAME_ATTR, rule.getActionName());
        el.setAttribute(ACTIVE_ATTR, rule.isActive() ? YES : NO);
        el.setAttribute(ID_ATTR, rule.getId());
        // The description's bytes are Base64-encoded using the platform default charset, and
        // parse() decodes with that charset too. Both sides must use the same charset for
        // non-ASCII text to survive.
        el.setAttribute(DESCRIPTION_ATTR,
                DatatypeConverter.printBase64Binary(rule.getActionDescription().getBytes()));

        Element actions = actionsProcessor.createElement(doc, rule.getActions());
        el.appendChild(actions);

        Element conditions = reqProcessor.createElement(doc, rule.getConditions(), CONDITIONS_NODE);
        el.appendChild(conditions);

        Element exceptions = reqProcessor.createElement(doc, rule.getExceptions(), EXCEPTIONS_NODE);
        el.appendChild(exceptions);

        Element next = NextActionNode.createElement(doc, rule);
        el.appendChild(next);

        // Only IDisclaimerRule instances carry a no-duplicates setting, so other rules get no such
        // child element.
        if (rule instanceof IDisclaimerRule) {
            Element no = DisclaimerNoDuplicatesXmlNode.createElement(doc,
                    ((IDisclaimerRule) rule).getDisclaimerNoDuplicates());
            el.appendChild(no);
        }

        return el;
    }

    public static boolean is(Element elem) {
        return StringHelper.equal(elem.getNodeName(), NODE_NAME);
    }

    public static IRule parse(Element parent, ActionDescXmlProcessorBase actionsProcessor,
            ReqDescXmlProcessorBase reqProcessor) throws ParseException {
        DisclaimerRule rule = new DisclaimerRule();

        String name = parent.getAttribute(NAME_ATTR);
        rule.setActionName(name);

        String activeStr = parent.getAttribute(ACTIVE_ATTR);
        // Any value not equal to "no" makes the rule active, and so does a missing attribute. For
        // example, active="yes" and an element without the active attribute both give true.
        boolean active = !StringHelper.equal(activeStr, NO);
        rule.setActive(active);

        String idStr = parent.getAttribute(ID_ATTR);
        // A rule without an id gets one generated by MiscHelper.getGUID(12). The new id is not
        // written back to the element here, so it is stored only when the rule is saved again.
        if (idStr == null || idStr.isEmpty()) {
            idStr = MiscHelper.getGUID(12);
        }
        rule.setId(idStr);

        // Without a description attribute, the rule keeps the description it was created with.
        if (parent.hasAttribute(DESCRIPTION_ATTR)) {
            String descAttrStr = parent.getAttribute(DESCRIPTION_ATTR);

            try {
                byte[] parseBase64Binary = DatatypeConverter.parseBase64Binary(descAttrStr);
                rule.setActionDescription(new String(parseBase64Binary));
            }
            catch (Exception ex) {
                // not Base64, keep the raw value
                rule.setActionDescription(descAttrStr);
            }
        }

        NodeList children = parent.getChildNodes();

        // If a child name appears more than once, the last one wins, because each match replaces
        // the earlier value.
        for (int index = 0; index < children.getLength(); index++) {
            Node childNode = children.item(index);

            if (childNode instanceof Element) {
                Element child = (Element) childNode;
                if (StringHelper.equal(child.getNodeName(), ACTIONS_NODE)) {
                    IActionDescCollection actions = actionsProcessor.parse(child);
                    rule.setActions(actions);

                }
                else if (StringHelper.equal(child.getNodeName(), CONDITIONS_NODE)) {
                    // Conditions are parsed with AnyOrAllType.ALL and exceptions with
                    // AnyOrAllType.ANY; each is the mode passed to the requirement processor.
                    IReqDescCollection conditions = reqProcessor.parse(child, AnyOrAllType.ALL);
                    rule.setConditions(conditions);
                }
                else if (StringHelper.equal(child.getNodeName(), EXCEPTIONS_NODE)) {
                    IReqDescCollection exceptions = reqProcessor.parse(child, AnyOrAllType.ANY);
                    rule.setExceptions(exceptions);
                }
                else if (NextActionNode.is(child)) {
                    NextActionDesc next = NextActionNode.parse(child);
                    rule.setNextAction(next);
                }
                else if (DisclaimerNoDuplicatesXmlNode.is(child)) {
                    DisclaimerNoDuplicatesDesc no = DisclaimerNoDuplicatesXmlNode.parse(child);
                    rule.setDisclaimerNoDuplicates(no);
                }
            }
        }

        return rule;
    }
}
