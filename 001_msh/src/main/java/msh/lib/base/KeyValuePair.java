package msh.lib.base;

import java.io.Serializable;

/**
 * Element type of the lists in LdapResults (Ldap.fetchEntry); nothing builds one.
 */
public class KeyValuePair implements Serializable {

	private static final long serialVersionUID = 3017543580347625641L;

}
