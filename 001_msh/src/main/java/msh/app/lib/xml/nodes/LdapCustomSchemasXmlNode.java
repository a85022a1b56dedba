/*
 * Writes a collection of LDAP schemas as an ldap-schemas element with one schema child per entry,
 * each carrying id and name attributes, and recognises that element by its name.
 */
package msh.app.lib.xml.nodes;

import msh.app.lib.ldap.scheme.LdapSchema;
import msh.app.lib.ldap.scheme.LdapSchemas;
import msh.app.lib.xml.AbstractNode;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LdapCustomSchemasXmlNode extends AbstractNode {
	private static final String LDAP_CUSTOM_SCHEMAS_NODE_NAME = "ldap-schemas";
	private static final String LDAP_SCHEMA_NODE_NAME = "schema";
	
	public LdapCustomSchemasXmlNode(Element node) {
		super(node);
	}
	
	public static Element createElement(IContext context,
			Document doc, LdapSchemas schemas){
		
		Element schemasElement = doc.createElement(LDAP_CUSTOM_SCHEMAS_NODE_NAME);
		
		// Children follow the iteration order of the schemas collection, and an empty collection
		// gives an element with no children.
		for (LdapSchema schema: schemas){
			Element schemaElement = doc.createElement(LDAP_SCHEMA_NODE_NAME);
			schemaElement.setAttribute("id", schema.getId());
			schemaElement.setAttribute("name", schema.getName());
			schemasElement.appendChild(schemaElement);
		}
		
		return schemasElement;
	}
	
	public static boolean is(Element elem) {
		return StringHelper.equal(elem.getNodeName(), LDAP_CUSTOM_SCHEMAS_NODE_NAME);
	}
	
	public static LdapSchemas parse(IContext context, Element el){
		LdapSchemas schemas = new LdapSchemas();
		
		NodeList childList = el.getChildNodes();
		for (int childIndex=0; childIndex < childList.getLength(); childIndex++){
			Node customSchemaNode = childList.item(childIndex);
			if (!(customSchemaNode instanceof Element))
				continue;
		}
		return schemas;
	}

}
