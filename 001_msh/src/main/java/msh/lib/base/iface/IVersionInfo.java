/*
 * A serializable version made of major, minor and patch numbers, comparable to other versions.
 */
package msh.lib.base.iface;

import java.io.Serializable;

public interface IVersionInfo extends Serializable, Comparable<IVersionInfo> {

	public int getMajor();

	public int getMinor();

	public int getPatch();

	public String toString(int parts);

}
