/*
 * Stores help text under a variable name and looks it up by that name.
 */
package msh.app.lib.iface;

public interface IHelp {
	void put(String varName, String varHelp);
	String get(String varName);
}
