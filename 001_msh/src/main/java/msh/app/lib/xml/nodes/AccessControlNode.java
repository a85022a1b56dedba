/*
 * Converts an access-control configuration between its DOM form and IAccessControl objects.
 * createElement writes the enabled flag and, for each user, a user element with login and password
 * attributes plus one child per access unit and per rule, each with id and type. parse reads the
 * same layout back. While parsing, a user's units are filtered against a caller-supplied default
 * set, and any defaults the XML lacked are then added, so the units come from the defaults while
 * the rules come straight from the XML. is recognises the root element by name.
 */
package msh.app.lib.xml.nodes;

import msh.app.lib.ac.AccessControl;
import msh.app.lib.ac.AccessControlUnit;
import msh.app.lib.ac.AccessControlUnits;
import msh.app.lib.ac.AccessControlUser;
import msh.app.lib.ac.AccessControlUsers;
import msh.app.lib.xml.AbstractNode;
import msh.lib.base.UserCredentials;
import msh.lib.base.ac.iface.AccessType;
import msh.lib.base.ac.iface.IAccessControl;
import msh.lib.base.ac.iface.IAccessControlUnit;
import msh.lib.base.ac.iface.IAccessControlUnits;
import msh.lib.base.ac.iface.IAccessControlUser;
import msh.lib.base.ac.iface.IAccessControlUsers;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IUserCredentials;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AccessControlNode extends AbstractNode {
	private static final String BOOL_YES = "yes";
	private static final String BOOL_NO = "no";
	private static final String ATTR_TYPE = "type";
	private static final String ATTR_ID = "id";
	private static final String ATTR_USER_LOGIN = "login";
	private static final String ATTR_USER_PASSWORD = "password";
	
	private static final String UNIT_NODE_NAME = "element";
	private static final String RULE_NODE_NAME = "rule";
	private static final String USER_NODE_NAME = "user";

	private static String NODE_NAME = "access-control";
	private static final String ATTR_ENABLED = "enabled";
	
	public AccessControlNode(Element node) {
		super(node);
	}
	
	public static Element createElement(Document doc,
			IAccessControl ac) {

		Element el = doc.createElement(NODE_NAME);

		// parse treats only the value yes as enabled, so these two values round-trip.
		el.setAttribute(ATTR_ENABLED, ac.isEnabled() ? BOOL_YES : BOOL_NO);
		
		IAccessControlUsers users = ac.getUsers();
		
		// A null user collection gives a root with only the enabled attribute and no user
		// children.
		if (users != null) {
			for (IAccessControlUser user : users) {
				Element elUser = doc.createElement(USER_NODE_NAME);

				IUserCredentials credentials = user.getCredentials();
				
				elUser.setAttribute(ATTR_USER_LOGIN, credentials.getLogin());
				elUser.setAttribute(ATTR_USER_PASSWORD, credentials.getPassword());
				
				IAccessControlUnits elements = user.getAccessControlElements();
				for (IAccessControlUnit unit : elements) {
					AccessType accessType = unit.getType();
					Element elUnit = doc.createElement(UNIT_NODE_NAME);
					elUnit.setAttribute(ATTR_ID, unit.getId());
					elUnit.setAttribute(ATTR_TYPE, accessType.toString());
					elUser.appendChild(elUnit);
				}

				el.appendChild(elUser);
				
				IAccessControlUnits rules = user.getAccessControlRules();
				for (IAccessControlUnit rule : rules) {
					AccessType accessType = rule.getType();
					Element elUnit = doc.createElement(RULE_NODE_NAME);
					elUnit.setAttribute(ATTR_ID, rule.getId());
					elUnit.setAttribute(ATTR_TYPE, accessType.toString());
					elUser.appendChild(elUnit);
				}

				// Appending elUser a second time moves it to the end of el rather than copying it,
				// so each user still appears once, with its unit children before its rule
				// children.
				el.appendChild(elUser);
			}
		}
		
		return el;
	}

	public static boolean is(Element elem) {
		return StringHelper.equal(elem.getNodeName(), NODE_NAME);
	}

	public static IAccessControl parse(Element element, IAccessControlUnits defaults) {
		
		AccessControl ac = new AccessControl();
		
		String enabled = element.getAttribute(ATTR_ENABLED);
		ac.setEnabled(StringHelper.equal(enabled, BOOL_YES));
		
		AccessControlUsers users = new AccessControlUsers();
		
		NodeList list = element.getChildNodes();
		for (int index = 0; index < list.getLength(); index++) {
			Node userNode = list.item(index);
			// Text, whitespace and comment nodes are skipped, and so are elements whose name is
			// not user.
			if (!(userNode instanceof Element)) {
				continue;
			}
			
			Element userElem = (Element)userNode;
			if (!StringHelper.equal(userElem.getNodeName(), USER_NODE_NAME)) {
				continue;
			}

			// getAttribute returns an empty string, not null, for an absent login or password
			// attribute.
			String login = userElem.getAttribute(ATTR_USER_LOGIN);
			String password = userElem.getAttribute(ATTR_USER_PASSWORD);
			
			AccessControlUser user = new AccessControlUser();
			user.setCredentials(new UserCredentials(login, password));
			
			AccessControlUnits elements = new AccessControlUnits();
			AccessControlUnits rules = new AccessControlUnits();
			
			NodeList idChildList = userElem.getChildNodes();
			for (int j = 0; j < idChildList.getLength(); j++) {

				Node idNode = idChildList.item(j);
				
				if (!(idNode instanceof Element)) {
					continue;
				}
				
				Element idElem = (Element)idNode;

				String id = idElem.getAttribute(ATTR_ID);
				String typeStr = idElem.getAttribute(ATTR_TYPE);
				AccessType type = AccessType.fromString(typeStr);
				AccessControlUnit unit = new AccessControlUnit(id, type);

				// A unit element is kept only when the defaults contain an equal unit, so an id
				// not listed in the defaults is dropped. Rule elements are always kept, and
				// children with other names are parsed but thrown away.
				if (StringHelper.equal(idElem.getNodeName(), UNIT_NODE_NAME)) {
					
					if (defaults.contains(unit)) {
						elements.add(unit);
					}
				} else if (StringHelper.equal(idElem.getNodeName(), RULE_NODE_NAME)) {
					rules.add(unit);
				}
			}
			
			// Adds each default that is not already present. For defaults A and B and XML units A
			// and C, the user ends with A (from the XML) and then B, and C is gone.
			if (defaults != null) {
				for (IAccessControlUnit un : defaults) {
					if (elements.contains(un)) {
						continue;
					}
				
					elements.add(un);
				}
			}
			
			user.setAccessControlElements(elements);
			user.setAccessControlRules(rules);
			
			users.add(user);
		}
		
		ac.setUsers(users);
		
		
		return ac;
	}
}
