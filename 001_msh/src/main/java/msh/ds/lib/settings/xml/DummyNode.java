/*
 * Node wrapper whose is() matches elements named by the NAME constant, and whose createElement
 * builds an element with that same name.
 */
package msh.ds.lib.settings.xml;

import msh.app.lib.xml.AbstractNode;
import msh.lib.base.helpers.StringHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DummyNode extends AbstractNode {

    private static String NAME = "";

    public DummyNode(Element node) {
        super(node);
    }

    public static Element createElement(Document doc) {
        Element result = doc.createElement(NAME);

        return result;
    }

    public static boolean is(Element elem) {
        return StringHelper.equal(elem.getNodeName(), NAME);
    }
}
