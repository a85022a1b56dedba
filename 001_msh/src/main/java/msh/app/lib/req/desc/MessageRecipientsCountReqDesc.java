/*
 * Describes a condition on the number of recipients in a chosen recipient field, held as a count,
 * a comparison type and the field. With no arguments the descriptor uses count 1, comparison GE
 * and the To field. The copy constructor backs clone(), and getDisplayValue renders all three
 * values as one line.
 */
package msh.app.lib.req.desc;

import msh.app.lib.AbstractDescDisplayable;
import msh.app.lib.ComparisonType;
import msh.app.lib.ParticipantType;
import msh.app.lib.req.desc.iface.IMessageRecipientsCountReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.iface.IServicesContainer;

public class MessageRecipientsCountReqDesc extends AbstractDescDisplayable implements IMessageRecipientsCountReqDesc {

	private static final long serialVersionUID = -6790725240194612514L;

	private int count = 1;
	private ComparisonType compareType = ComparisonType.GE;
	private ParticipantType field = ParticipantType.To;
	
	public MessageRecipientsCountReqDesc() {
		
	}
	
	/**
	 * Copies through the interface getters, so clone() yields an instance with the same count,
	 * comparison and field.
	 */
	public MessageRecipientsCountReqDesc(IMessageRecipientsCountReqDesc oth) {
		this.count = oth.getCount();
		this.compareType = oth.getCmpType();
		this.field = oth.getField();
	}
	
	/**
	 * The parameters come in the order field, comparison, count, which is the reverse of the field
	 * declarations.
	 */
	public MessageRecipientsCountReqDesc(ParticipantType field, ComparisonType cmp, int value) {
		this.count = value;
		this.compareType = cmp;
		this.field = field;
	}
	
	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageRecipientsCountReqDesc#clone()
	 */
	@Override
	public IMessageRecipientsCountReqDesc clone() throws CloneNotSupportedException {
		return new MessageRecipientsCountReqDesc(this);
	}
	
	/**
	 * Every call returns 0, so count descriptors impose no ordering on each other or on other
	 * kinds.
	 */
	@Override
	public int compareTo(IReqDesc arg0) {
		return 0;
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageRecipientsCountReqDesc#getCount()
	 */
	@Override
	public int getCount() {
		return this.count;
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageRecipientsCountReqDesc#getCmpType()
	 */
	@Override
	public ComparisonType getCmpType() {
		return this.compareType;
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageRecipientsCountReqDesc#getField()
	 */
	@Override
	public ParticipantType getField() {
		return this.field;
	}

	/**
	 * These setters are not part of the overridden interface methods; they change the instance in
	 * place.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	public void setCompareType(ComparisonType compareType) {
		this.compareType = compareType;
	}

	public void setField(ParticipantType field) {
		this.field = field;
	}

	@Override
	public String getDisplayName() {
		return "Message Recipients Count";
	}

	@Override
	public String getDisplayValue(IServicesContainer data) {
		// Upper-cases the field's toString() text, then adds the comparison's full text and the
		// count, e.g. "Search in … field(s), …: 1" for the defaults.
		return String.format("Search in %s field(s), %s: %d", this.field.toString().toUpperCase(), this.compareType.toStringFull(), this.count);
	}
}
