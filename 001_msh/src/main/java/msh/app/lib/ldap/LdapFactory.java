/*
 * Builds the per-directory schemas and the LDAP search filters that are derived from them.
 * createSchema yields a schema that maps logical attribute names to LDAP attribute names and holds
 * named query templates. getSearchQuery and getGroupsSearchQuery read those templates first and
 * otherwise fall back to built-in filters equal to the stored defaults. getAttributeNameFromValue
 * maps an LDAP attribute name back to its logical names. Member values are escaped before they go
 * into a group filter.
 */
package msh.app.lib.ldap;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import msh.app.lib.ldap.iface.ILdapAttribute;
import msh.app.lib.ldap.iface.ILdapAttributes;
import msh.app.lib.ldap.iface.ILdapEntry;
import msh.app.lib.ldap.scheme.LdapSchema;
import msh.lib.base.helpers.MiscHelper;
import msh.lib.base.helpers.StringHelper;

public class LdapFactory {
	/**
	 * Given the attribute's value name, returns a list of attribute names which have that value.
	 * Usually, schemes have some values related of more than one attribute. 
	 * @param ldapSchema
	 * @param id - the attribute value's name.
	 * @return list of values.
	 */
	public static Set<String> getAttributeNameFromValue(LdapSchema ldapSchema, String id) {
		// Scans every schema attribute and keeps the logical name of each one whose first value
		// equals id. In the ACTIVE_DIRECTORY schema, "cn" gives {CommonName, Name} and "mail"
		// gives {Mail, DeliveryAddress}. An id that is not in the schema gives an empty set, and
		// the caller then drops that value.
		ILdapAttributes ldapAttributes = ldapSchema.getEntryAttributes();
		Set<String> results = new HashSet<>();
		
		ldapAttributes.getIds().forEach((attributeIds)->{
			ILdapAttribute ldapAttribute = ldapAttributes.get(attributeIds);
			if (StringHelper.equal(ldapAttribute.getFirstValue(), id)) {
				results.add(ldapAttribute.getName());
			}
		});
		
		return results;
	}
	
	public static String getGroupsSearchQuery(LdapSchema ldapSchema , LdapType type, LdapEntryType entryType, ILdapEntry member) {
		// Stays empty when the type is neither ACTIVE_DIRECTORY nor ZIMBRA, or when the member
		// lacks the attribute that the branch needs.
		String query = "";
		switch(type) {
			case ACTIVE_DIRECTORY:
				Optional<ILdapAttribute> attributeOptional = member.getAttribute("DistinguishedName");
				if (attributeOptional.isPresent()) {
					String distinguishedName = escapeFilterValue(attributeOptional.get().getFirstValue());
					// A schema template wins over the built-in filter. It is filled by
					// String.format with one escaped value, so a template with a second %s makes
					// String.format throw MissingFormatArgumentException.
					ILdapAttribute qLdapAttribute = ldapSchema.getQueries().get("UserInGroup");
					if (qLdapAttribute != null) {
						query = String.format(qLdapAttribute.getFirstValue(), distinguishedName);
					} else {
						// This fallback is the same string that createAD stores under UserInGroup.
						query = String.format("(&(objectClass=group)(member=%s))", distinguishedName);
					}
				}
				break;
			
			case ZIMBRA:
				// In this branch a group is matched by forwarding address, taken from the member's
				// DeliveryAddress rather than its DN.
				attributeOptional = member.getAttribute("DeliveryAddress");
				if (attributeOptional.isPresent()) {
					String deliveryAddress = escapeFilterValue(attributeOptional.get().getFirstValue());
					ILdapAttribute qLdapAttribute = ldapSchema.getQueries().get("UserInGroup");
					if (qLdapAttribute != null) {
						query = String.format(qLdapAttribute.getFirstValue(), deliveryAddress);
					} else {
						query = String.format("(&(objectClass=zimbraDistributionList)(zimbraMailForwardingAddress=%s))", deliveryAddress);	
					}
				}
				
				break;
			default:
				break;
		}
		
		return query;
	}
	
	/** Escapes the special characters of a value placed inside an LDAP search filter (RFC 4515). */
	private static String escapeFilterValue(String value) {
		// A null value is passed through, and String.format then inserts the text "null".
		if (value == null)
			return null;
		StringBuilder sb = new StringBuilder();
		// Every other character is copied unchanged; for example, "a*(b)" becomes "a\2a\28b\29".
		for (char c : value.toCharArray()) {
			switch (c) {
				case '\\': sb.append("\\5c"); break;
				case '*': sb.append("\\2a"); break;
				case '(': sb.append("\\28"); break;
				case ')': sb.append("\\29"); break;
				case '\0': sb.append("\\00"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	public static String getSearchQuery(LdapSchema ldapSchema , LdapType type, LdapEntryType entryType) {
		// Matches every object and is returned for any type or entry type that no case handles.
		String query = "(objectClass=*)";
				
		// Both templates are used as they are, without formatting, and a null lookup selects the
		// built-in filter.
		ILdapAttribute qLdapAttribute = ldapSchema.getQueries().get("UsersList");
		ILdapAttribute qGroupsLdapAttribute = ldapSchema.getQueries().get("GroupsList");
		switch(type) {
			case ACTIVE_DIRECTORY:
				switch (entryType) {
					case USER:
						if (qLdapAttribute != null) {
							query = qLdapAttribute.getFirstValue();
						} else {
							query = "(&(objectClass=user)(mail=*))";
						}
						break;
					case GROUP:
						if (qGroupsLdapAttribute != null) {
							query = qGroupsLdapAttribute.getFirstValue();
						} else {
							query = "(objectClass=group)";
						}
						break;
					default:
						break;
				}
				break;
			
			case ZIMBRA:
				switch (entryType) {
					case USER:
						if (qLdapAttribute != null) {
							query = qLdapAttribute.getFirstValue();
						} else {
							query = "(objectClass=zimbraAccount)";
						}
						break;
					case GROUP:
						if (qGroupsLdapAttribute != null) {
							query = qGroupsLdapAttribute.getFirstValue();
						} else {
							query = "(objectClass=zimbraDistributionList)";
						}
						break;
					default:
						break;
				}
				break;
		
			default:
				break;
				
		}
		
		return query;
	}
	
	public static LdapSchema createSchema(LdapType input) {
		LdapSchema schema = null;
		// There is no default branch, so any other LdapType returns null, and a null input throws
		// NullPointerException at the switch.
		switch (input) {
			case ACTIVE_DIRECTORY:
				schema = createAD();
				break;
				
			case ZIMBRA:
				schema = createZimbra();
				break;
		}
		
		return schema;
	}
	
	private static LdapSchema createAD() {
		// Some logical names share one LDAP name (CommonName and Name map to cn, Mail and
		// DeliveryAddress map to mail), which is why the reverse lookup returns a set.
		ILdapAttributes ldapAttributes = new LdapAttributes();
		ldapAttributes.add(new LdapAttribute("CommonName", "cn"));
		ldapAttributes.add(new LdapAttribute("Country", "co"));
		ldapAttributes.add(new LdapAttribute("Company", "company"));
		ldapAttributes.add(new LdapAttribute("Department", "department"));
		ldapAttributes.add(new LdapAttribute("DisplayName", "displayName"));
		ldapAttributes.add(new LdapAttribute("FirstName", "givenName"));
		ldapAttributes.add(new LdapAttribute("HomePhone", "homePhone"));
		ldapAttributes.add(new LdapAttribute("City", "l"));
		ldapAttributes.add(new LdapAttribute("Mail", "mail"));
		ldapAttributes.add(new LdapAttribute("Mobile", "mobile"));
		ldapAttributes.add(new LdapAttribute("Name", "cn"));
		ldapAttributes.add(new LdapAttribute("LastName", "sn"));
		ldapAttributes.add(new LdapAttribute("State", "st"));
		ldapAttributes.add(new LdapAttribute("Street", "streetAddress"));
		ldapAttributes.add(new LdapAttribute("Phone", "telephoneNumber"));
		ldapAttributes.add(new LdapAttribute("JobTitle", "title"));
		ldapAttributes.add(new LdapAttribute("Fax", "facsimileTelephoneNumber"));
		ldapAttributes.add(new LdapAttribute("DeliveryAddress", "mail"));
		ldapAttributes.add(new LdapAttribute("DistinguishedName", "distinguishedName"));
		// Id maps to objectGUID, which LdapService requests as binary and renders as escaped hex
		// bytes.
		ldapAttributes.add(new LdapAttribute("Id", "objectGUID"));
		
		ILdapAttributes ldapQueries = new LdapAttributes();
		// These templates are keyed by the names that getSearchQuery and getGroupsSearchQuery look
		// up; UserInGroup takes one %s.
		ldapQueries.add(new LdapAttribute("UserInGroup", "(&(objectClass=group)(member=%s))"));
		ldapQueries.add(new LdapAttribute("UsersList", "(&(objectClass=user)(mail=*))"));
		ldapQueries.add(new LdapAttribute("GroupsList", "(objectClass=group)"));
		
		LdapSchema ldapSchema = new LdapSchema("Active Directory", MiscHelper.getGUID(12));
		ldapSchema.setEntryAttributes(ldapAttributes);
		ldapSchema.setQueries(ldapQueries);
		
		return ldapSchema;
	}
	
	private static LdapSchema createZimbra() {
		ILdapAttributes ldapAttributes = new LdapAttributes();
		ldapAttributes.add(new LdapAttribute("CommonName", "cn"));
		ldapAttributes.add(new LdapAttribute("Country", "co"));
		ldapAttributes.add(new LdapAttribute("Company", "company"));
		ldapAttributes.add(new LdapAttribute("Description", "description"));
		ldapAttributes.add(new LdapAttribute("DisplayName", "displayName"));
		ldapAttributes.add(new LdapAttribute("FirstName", "givenName"));
		ldapAttributes.add(new LdapAttribute("HomePhone", "homePhone"));
		ldapAttributes.add(new LdapAttribute("City", "l"));
		ldapAttributes.add(new LdapAttribute("MiddleInitial", "initials"));
		ldapAttributes.add(new LdapAttribute("Mail", "mail"));
		ldapAttributes.add(new LdapAttribute("Mobile", "mobile"));
		ldapAttributes.add(new LdapAttribute("Name", "cn"));
		ldapAttributes.add(new LdapAttribute("LastName", "sn"));
		ldapAttributes.add(new LdapAttribute("State", "st"));
		ldapAttributes.add(new LdapAttribute("Address", "street"));
		ldapAttributes.add(new LdapAttribute("Phone", "telephoneNumber"));
		ldapAttributes.add(new LdapAttribute("JobTitle", "title"));
		ldapAttributes.add(new LdapAttribute("Fax", "facsimileTelephoneNumber"));
		ldapAttributes.add(new LdapAttribute("Pager", "pager"));
		ldapAttributes.add(new LdapAttribute("PostalCode", "postalCode"));
		ldapAttributes.add(new LdapAttribute("Notes", "zimbraNotes"));
		// In this schema DeliveryAddress maps to zimbraMailDeliveryAddress, which is the value
		// getGroupsSearchQuery puts into the UserInGroup template.
		ldapAttributes.add(new LdapAttribute("DeliveryAddress", "zimbraMailDeliveryAddress"));
		ldapAttributes.add(new LdapAttribute("Id", "zimbraId"));
		
		ILdapAttributes ldapQueries = new LdapAttributes();
		ldapQueries.add(new LdapAttribute("UserInGroup", "(&(objectClass=zimbraDistributionList)(zimbraMailForwardingAddress=%s))"));
		ldapQueries.add(new LdapAttribute("UsersList", "(objectClass=zimbraAccount)"));
		ldapQueries.add(new LdapAttribute("GroupsList", "(objectClass=zimbraDistributionList)"));
		
		LdapSchema ldapSchema = new LdapSchema("Zimbra", MiscHelper.getGUID(12));
		ldapSchema.setEntryAttributes(ldapAttributes);
		ldapSchema.setQueries(ldapQueries);
		
		return ldapSchema;
	}
}
