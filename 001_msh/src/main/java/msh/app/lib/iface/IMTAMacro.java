package msh.app.lib.iface;

import java.io.Serializable;

import msh.lib.base.iface.ICloneable;

/**
 * A macro sent by the MTA (name without braces, value).
 */
public interface IMTAMacro extends Serializable, Comparable<IMTAMacro>, ICloneable<IMTAMacro> {
	String getName();
	String getValue();
}
