/*
 * An email address that exposes both its normalized value and its value before normalization.
 */
package msh.app.lib.iface;

import java.io.Serializable;

import msh.lib.base.iface.ICloneable;

public interface IEmailAddress extends Comparable<IEmailAddress>, Serializable, ICloneable<IEmailAddress> {
	String getValue();
	String getValueBeforeNormalization();
}
