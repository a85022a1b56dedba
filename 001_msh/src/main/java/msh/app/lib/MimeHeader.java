/*
 * One name/value header: sorted case-insensitively, compared for equality through EqualHelper and
 * hashed by name alone. The value can be changed after construction.
 */
package msh.app.lib;

import msh.app.lib.iface.IMimeHeader;
import msh.lib.base.helpers.EqualHelper;

/**
 * A single message header.
 */
public class MimeHeader implements IMimeHeader {

	private static final long serialVersionUID = -3283601736414386105L;
	private String name = "";
	private String value = "";

	public MimeHeader(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Orders by name, then value, both case-insensitive.
	 */
	@Override
	public int compareTo(IMimeHeader o) {
		// Both names and both values must be non-null, since compareToIgnoreCase throws on null.
		// "Subject" and "subject" tie here, so the value decides.
		int result = name.compareToIgnoreCase(o.getName());
		if (result != 0) {
			return result;
		}
		return value.compareToIgnoreCase(o.getValue());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Only MimeHeader instances can be equal, not other IMimeHeader implementations.
		if (!(obj instanceof MimeHeader)) {
			return false;
		}
		MimeHeader oth = (MimeHeader)obj;
		return EqualHelper.equals(getName(), oth.getName()) && EqualHelper.equals(getValue(), oth.getValue());
	}

	@Override
	public int hashCode() {
		// Headers that differ only in value hash alike.
		return name == null ? 0 : name.hashCode();
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public IMimeHeader clone() throws CloneNotSupportedException {
		return new MimeHeader(this.name, this.value);
	}
}
