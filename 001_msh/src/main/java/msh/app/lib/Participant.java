package msh.app.lib;

import java.util.Objects;

import msh.app.lib.iface.IEmailAddress;
import msh.app.lib.iface.IParticipant;

/**
 * An address with the role (field) it has in the message.
 */
public class Participant implements IParticipant {

	private static final long serialVersionUID = 6915064287143911874L;
	private ParticipantType field;
	private IEmailAddress emailAddress;

	public Participant(ParticipantType field, IEmailAddress emailAddress) {
		this.field = field;
		this.emailAddress = emailAddress;
	}

	@Override
	public IEmailAddress getEmailAddress() {
		return this.emailAddress;
	}

	@Override
	public ParticipantType getType() {
		return this.field;
	}

	public void setField(ParticipantType field) {
		this.field = field;
	}

	/**
	 * Orders by address, then by field.
	 */
	@Override
	public int compareTo(IParticipant o) {
		int result = emailAddress.compareTo(o.getEmailAddress());
		if (result != 0) {
			return result;
		}
		return field.compareTo(o.getType());
	}

	/**
	 * Equal when both the field and the address are equal (MessageHelper relies on it in removeAll).
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Participant)) {
			return false;
		}
		Participant oth = (Participant)obj;
		return this.field == oth.field && Objects.equals(this.emailAddress, oth.emailAddress);
	}

	@Override
	public int hashCode() {
		return emailAddress == null || emailAddress.getValue() == null ? 0 : emailAddress.getValue().hashCode();
	}

	@Override
	public IParticipant clone() throws CloneNotSupportedException {
		return new Participant(this.field, this.emailAddress.clone());
	}
}
