/*
 * Writes LDAP connection settings as an ldap-conf element and parses that element back into
 * LdapSettings. createElement writes the directory type as an attribute and each scalar setting as
 * its own child element with a value attribute. It then adds a schema child and an advanced child
 * that carries the cache timings and the error fallback value. parse walks the children and
 * dispatches on element name, handing the schema subtree to parseSchema, which uses
 * parseAttributes and parseQueries for its two lists. Unrecognised elements are ignored, and a
 * repeated element overwrites what an earlier one set.
 */
package msh.app.lib.xml.nodes;

import java.util.Set;

import msh.app.lib.ldap.LdapAttribute;
import msh.app.lib.ldap.LdapProtocolType;
import msh.app.lib.ldap.LdapSettings;
import msh.app.lib.ldap.LdapType;
import msh.app.lib.ldap.iface.ILdapAttribute;
import msh.app.lib.ldap.iface.ILdapAttributes;
import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.ldap.scheme.LdapSchema;
import msh.app.lib.xml.AbstractNode;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LdapXmlNode extends AbstractNode{

	private static final String LDAP_NODE_NAME = "ldap-conf";
	private static final String LDAP_SERVERNAME_NODENAME = "serverName";
	private static final String LDAP_SERVERNAME_ATTR = "value";
	private static final String LDAP_ENCRYPTION_NODENAME = "encryption";
	private static final String LDAP_ENCRYPTION_ATTR = "value";
	private static final String LDAP_PORT_NODENAME = "port";
	private static final String LDAP_PORT_ATTR = "value";
	private static final String LDAP_BASEDN_NODENAME = "baseDN";
	private static final String LDAP_BASEDN_ATTR = "value";
	private static final String LDAP_ADMINDN_NODENAME = "adminDN";
	private static final String LDAP_ADMINDN_ATTR = "value";
	private static final String LDAP_PASS_NODENAME = "password";
	private static final String LDAP_PASS_ATTR = "value";
	private static final String LDAP_ATTRIBUTES_LIST_NODENAME = "attributes-list";
	private static final String LDAP_ATTRIBUTE_NODENAME = "attribute";
	private static final String LDAP_ATTRIBUTE_NAME_ATTR = "name";
	private static final String LDAP_ATTRIBUTE_VALUE_ATTR = "value";
	
	public LdapXmlNode(Element node) {
		super(node);
	}
	
	public static Element createElement(IContext context,
			Document doc, ILdapSettings ldap) {

		Element ldapConf = doc.createElement(LDAP_NODE_NAME);
		// parse reads this back through LdapType.fromString, with NONE supplied as the fallback
		// value.
		ldapConf.setAttribute("type", ldap.getType().toString());
		{
			Element serverName = doc.createElement(LDAP_SERVERNAME_NODENAME);
			serverName.setAttribute(LDAP_SERVERNAME_ATTR, ldap.getServerName());
			ldapConf.appendChild(serverName);
		}
		{
			Element encryption = doc.createElement(LDAP_ENCRYPTION_NODENAME);
			// parse reads the encryption value back as an LdapProtocolType.
			encryption.setAttribute(LDAP_ENCRYPTION_ATTR, ldap.getEncryptionType()
					.toString());
			ldapConf.appendChild(encryption);
		}
		{
			Element port = doc.createElement(LDAP_PORT_NODENAME);
			// Written as a decimal string because parse reads it back with Integer.parseInt.
			port.setAttribute(LDAP_PORT_ATTR, Integer.toString(ldap.getPort()));
			ldapConf.appendChild(port);
		}
		{
			Element baseDN = doc.createElement(LDAP_BASEDN_NODENAME);
			baseDN.setAttribute(LDAP_BASEDN_ATTR, ldap.getBaseDN());
			ldapConf.appendChild(baseDN);
		}
		{
			Element adminDN = doc.createElement(LDAP_ADMINDN_NODENAME);
			adminDN.setAttribute(LDAP_ADMINDN_ATTR, ldap.getAdminDN());
			ldapConf.appendChild(adminDN);
		}
		{
			Element pass = doc.createElement(LDAP_PASS_NODENAME);
			pass.setAttribute(LDAP_PASS_ATTR, ldap.getPassword());
			ldapConf.appendChild(pass);
		}
		{
			Element schema = createSchema(doc, ldap.getSchema());
			ldapConf.appendChild(schema);
		}
		{
			Element advanced = doc.createElement("advanced");
			// cacheTTL and cleanupTTL are written as decimal numbers, and parse applies them only
			// when the attribute is non-blank.
			advanced.setAttribute("cacheTTL", String.format("%d", ldap.getCacheTTL()));
			advanced.setAttribute("cleanupTTL", String.format("%d", ldap.getCleanupTTL()));
			advanced.setAttribute("valueOnError", ldap.getValueOnError());
			ldapConf.appendChild(advanced);
		}
		return ldapConf;
	}

	private static Element createSchema(Document doc, LdapSchema schema) {
		Element element = doc.createElement("schema");

		// A null schema still produces an empty schema element, so the layout stays fixed. Parsing
		// it gives a schema with empty id and name and neither list set.
		if (schema == null)
			return element;

		element.setAttribute("id", schema.getId());
		element.setAttribute("name", schema.getName());

		Element attributes = doc.createElement("attributes-list");

		ILdapAttributes schemaAttributes = schema.getEntryAttributes();
		// Each attribute is written with only its first value, and parseAttributes reads back
		// exactly one value per name. Output order follows the iteration order of the id set.
		Set<String> schemaAttributesIds = schemaAttributes.getIds();
		schemaAttributesIds.forEach(id-> {
			ILdapAttribute attribute = schemaAttributes.get(id);
			Element attributeElement = doc.createElement("attribute");
			attributeElement.setAttribute("name", attribute.getName());
			attributeElement.setAttribute("value", attribute.getFirstValue());
			attributes.appendChild(attributeElement);
		});
		
		element.appendChild(attributes);

		Element queries = doc.createElement("queries-list");

		// Queries use the same name/value layout, as query elements under queries-list, which
		// parseQueries reads back.
		ILdapAttributes schemaQueries = schema.getQueries();
		Set<String> schemaQueriesIds = schemaQueries.getIds();
		
		schemaQueriesIds.forEach(id-> {
			ILdapAttribute schemaQuery = schemaQueries.get(id);
			Element queryElement = doc.createElement("query");
			queryElement.setAttribute("name", schemaQuery.getName());
			queryElement.setAttribute("value", schemaQuery.getFirstValue());
			queries.appendChild(queryElement);
		});
		
		element.appendChild(queries);
		return element;
	}

	public static boolean is(Element elem) {
		return StringHelper.equal(elem.getNodeName(), LDAP_NODE_NAME);
	}
	
	public static ILdapSettings parse(IContext context, Element el){
		LdapSettings ldap = new LdapSettings();
		
		LdapType type = LdapType.fromString(el.getAttribute("type"), LdapType.NONE);
		ldap.setType(type);
		
		NodeList list = el.getChildNodes();
		
		for (int index = 0; index < list.getLength(); index++) {
			Node childNode = list.item(index);
			if (childNode instanceof Element) {
				Element elem = (Element) childNode;

				// The first six checks compare names through StringHelper.equal, while schema and
				// advanced are matched ignoring case. Each branch ends with continue, so a child
				// is handled at most once.
				if (StringHelper.equal(elem.getNodeName(), LDAP_ADMINDN_NODENAME)) {
					String attr = elem.getAttribute(LDAP_ADMINDN_ATTR);
					ldap.setAdminDN(attr);
					continue;
				}

				if (StringHelper.equal(elem.getNodeName(), LDAP_BASEDN_NODENAME)) {
					String attr = elem.getAttribute(LDAP_BASEDN_ATTR);
					ldap.setBaseDN(attr);
					continue;
				}

				if (StringHelper.equal(elem.getNodeName(), LDAP_ENCRYPTION_NODENAME)) {
					String attr = elem.getAttribute(LDAP_ENCRYPTION_ATTR);
					ldap.setProtocolType(LdapProtocolType.fromString(attr));
					continue;
				}

				if (StringHelper.equal(elem.getNodeName(), LDAP_PASS_NODENAME)) {
					String attr = elem.getAttribute(LDAP_PASS_ATTR);
					ldap.setPassword(attr);
					continue;
				}

				if (StringHelper.equal(elem.getNodeName(), LDAP_PORT_NODENAME)) {
					String attr = elem.getAttribute(LDAP_PORT_ATTR);
					// An empty or non-numeric port value makes parseInt throw
					// NumberFormatException, which aborts the whole parse.
					ldap.setPort(Integer.parseInt(attr));
					continue;
				}

				if (StringHelper.equal(elem.getNodeName(), LDAP_SERVERNAME_NODENAME)) {
					String attr = elem.getAttribute(LDAP_SERVERNAME_ATTR);
					ldap.setServerName(attr);
					continue;
				}
				
				if (elem.getNodeName().equalsIgnoreCase("schema")) {
					LdapSchema schema = parseSchema(elem, type);
					ldap.setSchema(schema);
					continue;
				}
				
				if (elem.getNodeName().equalsIgnoreCase("advanced")) {
					String cacheTTL = elem.getAttribute("cacheTTL");
					// A blank TTL attribute leaves whatever value LdapSettings already holds, and
					// a non-numeric one makes Long.parseLong throw.
					if (cacheTTL != null && !cacheTTL.trim().isEmpty())
						ldap.setCacheTTL(Long.parseLong(cacheTTL));
					String cleanupTTL = elem.getAttribute("cleanupTTL");
					if (cleanupTTL != null && !cleanupTTL.trim().isEmpty())
						ldap.setCleanupTTL(Long.parseLong(cleanupTTL));
					String valueOnError = elem.getAttribute("valueOnError");
					// getAttribute returns an empty string rather than null for a missing
					// attribute, so this check passes and an absent valueOnError stores an empty
					// string.
					if (valueOnError != null)
						ldap.setValueOnError(valueOnError);
				}
			}
		}
		return ldap;
	}

	private static LdapSchema parseSchema(Element e, LdapType type) {
		String id = e.getAttribute("id");
		String name = e.getAttribute("name");
		LdapSchema schema = new LdapSchema(name, id);

		// The child list is fetched again on each pass and the loop stops by index. If
		// attributes-list or queries-list appears more than once, the last one of each wins.
		Node node = e.getChildNodes().item(0);
		int index = 0;
		while (index < e.getChildNodes().getLength()) {
			if (node instanceof Element) {
				if (node.getNodeName().equals(LDAP_ATTRIBUTES_LIST_NODENAME)) {
					// Names are compared case-sensitively here, unlike the schema element itself,
					// which parse matches ignoring case.
					ILdapAttributes attrs = parseAttributes((Element) node);
					schema.setEntryAttributes(attrs);
				} else if (node.getNodeName().equals("queries-list")) {
					ILdapAttributes queries = parseQueries((Element) node);
					schema.setQueries(queries);
				}
			}
			index++;
			node = e.getChildNodes().item(index);
		}
		return schema;
	}

	private static ILdapAttributes parseAttributes(Element input) {
		// Starts from LdapAttribute.empty() and adds one LdapAttribute for each child named
		// attribute, skipping other children. An element with no attribute children gives the
		// empty collection.
		ILdapAttributes result = LdapAttribute.empty();
		Node node = input.getChildNodes().item(0);
		int index = 0;
		while (index < input.getChildNodes().getLength()) {
			if (node instanceof Element) {
				if (node.getNodeName().equals(LDAP_ATTRIBUTE_NODENAME)) {
					String name = ((Element) node).getAttribute(LDAP_ATTRIBUTE_NAME_ATTR);
					String value = ((Element) node).getAttribute(LDAP_ATTRIBUTE_VALUE_ATTR);
					// A missing name or value attribute is added as an empty string rather than
					// skipped.
					result.add(new LdapAttribute(name, value));
				}
			}
			index++;
			node = input.getChildNodes().item(index);
		}
		return result;
	}
	
	private static ILdapAttributes parseQueries(Element input) {
		// Works like parseAttributes but collects children named query, using the same name and
		// value attribute keys.
		ILdapAttributes result = LdapAttribute.empty();
		Node node = input.getChildNodes().item(0);
		int index = 0;
		while (index < input.getChildNodes().getLength()) {
			if (node instanceof Element) {
				if (node.getNodeName().equals("query")) {
					String name = ((Element) node).getAttribute(LDAP_ATTRIBUTE_NAME_ATTR);
					String value = ((Element) node).getAttribute(LDAP_ATTRIBUTE_VALUE_ATTR);
					result.add(new LdapAttribute(name, value));
				}
			}
			index++;
			node = input.getChildNodes().item(index);
		}
		return result;
	}
	
}
