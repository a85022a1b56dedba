/*
 * Picks the wrapper class for a settings XML element by testing each known node type's is() in
 * turn. The first match wins, and an element that matches no type gives null, which callers must
 * handle.
 */
package msh.ds.lib.settings.xml;

import msh.app.lib.xml.IXmlNode;
import msh.app.lib.xml.nodes.ServerConfigXmlNode;

import org.w3c.dom.Element;

public class NodesFactory {

    public static IXmlNode create(Element elem) {

        if (RootNode.is(elem)) {
            return new RootNode(elem);
        }

        if (ServerConfigXmlNode.is(elem)) {
            return new ServerConfigXmlNode(elem);
        }

        if (DisclaimerRulesNode.is(elem)) {
            return new DisclaimerRulesNode(elem);
        }

        if (SignatureRulesXmlNode.is(elem)) {
            return new SignatureRulesXmlNode(elem);
        }

        return null;
    }

}
