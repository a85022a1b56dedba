/*
 * Three access levels, each with a readable label. fromString turns a label back into its level,
 * so it reverses toString.
 */
package msh.lib.base.ac.iface;

import msh.lib.base.helpers.StringHelper;

public enum AccessType {
	NotAvailable,
	ReadOnly,
	Available;
	
	private static final String READ_ONLY = "Read Only";
	private static final String NOT_AVAILABLE = "Not Available";
	private static final String AVAILABLE = "Available";

	@Override
	public String toString() {
		switch (this) {
		case NotAvailable:
			return NOT_AVAILABLE;
		case ReadOnly:
			return READ_ONLY;
		default:
			return AVAILABLE;
		}
	}

	public static AccessType fromString(String str) {
		if (StringHelper.equal(str, AVAILABLE)) {
			return AccessType.Available;
		} else if (StringHelper.equal(str, NOT_AVAILABLE)) {
			return AccessType.NotAvailable;
		} else if (StringHelper.equal(str, READ_ONLY)) {
			return AccessType.ReadOnly;
		}
		// Text matching none of the three labels yields Available, the same level that toString
		// reaches through its default branch.
		return AccessType.Available;
	}
	
}
