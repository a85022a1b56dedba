package msh.app.lib.ldap;

/**
 * Directory server kind; toString gives the constant name, which fromString reads back.
 */
public enum LdapType {
	NONE, ACTIVE_DIRECTORY, ZIMBRA;

	/**
	 * Matching ignores case; null or unknown text gives the default.
	 */
	public static LdapType fromString(String val, LdapType defaultValue) {
		for (LdapType type : values()) {
			if (type.name().equalsIgnoreCase(val)) {
				return type;
			}
		}

		return defaultValue;
	}
}
