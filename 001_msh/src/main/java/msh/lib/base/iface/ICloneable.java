/*
 * A clone contract that returns the given type and may throw CloneNotSupportedException.
 */
package msh.lib.base.iface;

public interface ICloneable<T> {

	public T clone() throws CloneNotSupportedException;

}
