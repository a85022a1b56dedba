/*
 * Converts the connection protocol setting to and from text; fromString gives SSL or TLS on an
 * exact match and LDAP for any other input.
 */
package msh.app.lib.ldap;

import msh.lib.base.helpers.StringHelper;

public enum LdapProtocolType {
	LDAP, SSL, TLS;
	
	@Override
	public String toString() {
		switch (this) {
		
		case LDAP:
			return "LDAP";
			
		case SSL:
			return "SSL";
			
		case TLS:
			return "TLS";
		}
		
		return "";
	}
	
	public static LdapProtocolType fromString(String val) {
		if (StringHelper.equal(val, "SSL")) {
			return SSL;
		} else if ( StringHelper.equal(val, "TLS")) {
			return TLS;
		} 
		
		return LDAP;
	}
}
