/*
 * Macro collection adding a lookup of a macro by name.
 */
package msh.app.lib.iface;

import msh.lib.base.iface.ICollectionT;

public interface IMTAMacroCollection extends ICollectionT<IMTAMacro> {
	IMTAMacro getMacro(String name);
}
