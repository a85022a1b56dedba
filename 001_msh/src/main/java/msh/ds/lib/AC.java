/*
 * Holds a fixed identifier string for the tools node.
 */
package msh.ds.lib;

public class AC {
	public static final String ID_TOOLS_NODE = "df1368a2-0ebe-443e-9d5f-88a036bc2945";

}
