/*
 * A header collection that can also find a header by name and set a header's value by name.
 */
package msh.app.lib.iface;

import msh.lib.base.iface.ICollectionT;

public interface IMimeHeaderCollection extends ICollectionT<IMimeHeader> {
	IMimeHeader getHeader(String name);
	void setHeaderValue(String name, String value);
}
