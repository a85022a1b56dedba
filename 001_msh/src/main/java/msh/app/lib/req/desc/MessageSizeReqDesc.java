/*
 * Describes a condition on message size, held as a number, a size unit and a comparison type. With
 * no arguments it uses 100 KB with GE. The copy constructor backs clone(). compareTo converts both
 * sides to bytes through CommonHelper so that sizes in different units can be ordered, and
 * getDisplayValue renders comparison, number and unit.
 */
package msh.app.lib.req.desc;

import msh.app.lib.AbstractDescDisplayable;
import msh.app.lib.ComparisonType;
import msh.app.lib.SizeUnit;
import msh.app.lib.helpers.CommonHelper;
import msh.app.lib.req.desc.iface.IMessageSizeReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.iface.IServicesContainer;

public class MessageSizeReqDesc extends AbstractDescDisplayable implements IMessageSizeReqDesc {

	private static final long serialVersionUID = 5887377122921591960L;

	private long value = 100;
	private ComparisonType cmp = ComparisonType.GE;
	private SizeUnit unit = SizeUnit.KB;

	public MessageSizeReqDesc() {

	}

	/**
	 * Copies through the interface getters; clone() depends on it.
	 */
	public MessageSizeReqDesc(IMessageSizeReqDesc oth) {
		this.value = oth.getValue();
		this.cmp = oth.getCmpType();
		this.unit = oth.getSizeUnit();
	}
	
	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageSizeReqDesc#clone()
	 */
	@Override
	public IMessageSizeReqDesc clone() throws CloneNotSupportedException {
		return new MessageSizeReqDesc(this);
	}

	/**
	 * The parameters come in the order value, unit, comparison, unlike the field declarations.
	 */
	public MessageSizeReqDesc(long value, SizeUnit unit, ComparisonType cmp) {
		this.value = value;
		this.unit = unit;
		this.cmp = cmp;
	}

	@Override
	public int compareTo(IReqDesc o) {
		// A descriptor of another kind compares as 0.
		if(!(o instanceof IMessageSizeReqDesc)) {
			return 0;
		}
		final IMessageSizeReqDesc oth = (IMessageSizeReqDesc)o;
		// Both sides go through the same helper, so 1 in a larger unit and its byte equivalent
		// compare as 0.
		final long othBytes = CommonHelper.recalculateBytes(oth.getValue(), oth.getSizeUnit());
		final long thisBytes = CommonHelper.recalculateBytes(this.value, this.unit);
		// Explicit -1/1 avoids casting a long difference to int, which could overflow for large
		// byte counts.
		if(thisBytes < othBytes) return -1;
		if(thisBytes > othBytes) return 1;
		return 0;
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageSizeReqDesc#getValue()
	 */
	@Override
	public long getValue() {
		return this.value;
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageSizeReqDesc#getSizeUnit()
	 */
	@Override
	public SizeUnit getSizeUnit() {
		return this.unit;
	}
	
	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageSizeReqDesc#getCmpType()
	 */
	@Override
	public ComparisonType getCmpType() {
		return this.cmp;
	}

	@Override
	public String getDisplayName() {
		return "Message Size";
	}

	@Override
	public String getDisplayValue(IServicesContainer data) {
		// For the defaults this reads the comparison's full text, then ", 100 KB" if the unit's
		// toString() is KB.
		return String.format("%s, %d %s", this.cmp.toStringFull(), this.value, this.unit.toString());
	}
}
