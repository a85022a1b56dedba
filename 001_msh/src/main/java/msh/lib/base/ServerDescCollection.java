/*
 * Vector of server descriptors, so every list operation is synchronized; it adds nothing to
 * Vector.
 */
package msh.lib.base;

import java.util.Vector;

import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IServerDescCollection;

public class ServerDescCollection extends Vector<IServerDesc> implements IServerDescCollection {

	private static final long serialVersionUID = -2374102826148273394L;

	public ServerDescCollection() {
	}

}
