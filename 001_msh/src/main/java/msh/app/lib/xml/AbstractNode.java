package msh.app.lib.xml;

import org.w3c.dom.Element;

/**
 * Base of the settings XML nodes; the nodes work through their static createElement/is/parse.
 */
public abstract class AbstractNode implements IXmlNode {

	public AbstractNode(Element node) {
	}
}
