/*
 * One MIME header as a name and value pair that can be serialized, compared and cloned.
 */
package msh.app.lib.iface;

import java.io.Serializable;

import msh.lib.base.iface.ICloneable;

public interface IMimeHeader extends Serializable, Comparable<IMimeHeader>, ICloneable<IMimeHeader> {
	String getName();
	String getValue();
}
