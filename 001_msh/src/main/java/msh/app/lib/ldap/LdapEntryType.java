/*
 * Kind of directory entry: a user or a group.
 */
package msh.app.lib.ldap;

public enum LdapEntryType {
	USER, GROUP
}
