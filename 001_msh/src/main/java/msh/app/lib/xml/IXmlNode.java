package msh.app.lib.xml;

/**
 * A wrapper of one settings XML element.
 */
public interface IXmlNode {

}
