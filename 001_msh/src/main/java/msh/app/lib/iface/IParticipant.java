/*
 * An envelope participant: an email address paired with its participant type, which can be
 * serialized, compared and cloned.
 */
package msh.app.lib.iface;

import java.io.Serializable;

import msh.app.lib.ParticipantType;
import msh.lib.base.iface.ICloneable;

public interface IParticipant extends Serializable, Comparable<IParticipant>, ICloneable<IParticipant> {
	IEmailAddress getEmailAddress();
	ParticipantType getType();
}
