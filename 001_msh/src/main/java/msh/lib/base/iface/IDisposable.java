/*
 * Marks types that expose one parameterless dispose operation.
 */
package msh.lib.base.iface;

public interface IDisposable {

	public void dispose();

}
