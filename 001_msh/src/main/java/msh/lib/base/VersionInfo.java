/*
 * Parses a dotted version string into three ints, compares versions field by field, and prints the
 * first n fields.
 */
package msh.lib.base;

import msh.lib.base.iface.IVersionInfo;

/**
 * Version as major.minor.patch; a blank string reads as 0.0.0.
 */
public class VersionInfo implements IVersionInfo {

	private static final long serialVersionUID = -1604178524734101834L;

	private int major;
	private int minor;
	private int patch;

	public VersionInfo() {
	}

	public VersionInfo(String version) {
		String[] parts = version == null ? new String[0] : version.trim().split("\\.");
		major = part(parts, 0);
		minor = part(parts, 1);
		patch = part(parts, 2);
	}

	public VersionInfo(IVersionInfo oth) {
		this.major = oth.getMajor();
		this.minor = oth.getMinor();
		this.patch = oth.getPatch();
	}

	private static int part(String[] parts, int index) {
		// An empty part, as in "1..3", reads as 0, which gives 1.0.3.
		if (index >= parts.length || parts[index].isEmpty()) {
			return 0;
		}
		return Integer.parseInt(parts[index]);
	}

	@Override
	public int getMajor() {
		return major;
	}

	@Override
	public int getMinor() {
		return minor;
	}

	@Override
	public int getPatch() {
		return patch;
	}

	@Override
	public String toString(int parts) {
		int[] values = { major, minor, patch };
		StringBuilder builder = new StringBuilder();
		// toString(2) of 1.2.3 gives "1.2". A count above 3 still prints three fields, and 0 or
		// less prints "".
		for (int i = 0; i < Math.min(parts, values.length); i++) {
			if (i > 0) {
				builder.append('.');
			}
			builder.append(values[i]);
		}
		return builder.toString();
	}

	@Override
	public int compareTo(IVersionInfo oth) {
		int result = Integer.compare(major, oth.getMajor());
		if (result == 0) {
			result = Integer.compare(minor, oth.getMinor());
		}
		if (result == 0) {
			result = Integer.compare(patch, oth.getPatch());
		}
		// Major decides first, so 2.0.0 compares greater than 1.9.9; the result is normalized to
		// -1, 0 or 1.
		return Integer.signum(result);
	}
}
