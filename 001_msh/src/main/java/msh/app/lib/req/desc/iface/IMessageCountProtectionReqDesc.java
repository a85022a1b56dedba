/*
 * Request descriptor for a count limit: an active flag, a maximum value, an interval length and
 * the unit that interval is measured in.
 */
package msh.app.lib.req.desc.iface;

import msh.app.lib.IntervalUnitType;
import msh.app.lib.req.iface.IReqDesc;

public interface IMessageCountProtectionReqDesc extends IReqDesc {
    void setActive(boolean value);

    void setMaxValue(int value);

    void setIntervalValue(int value);

    void setPer(IntervalUnitType value);

    boolean isActive();

    int getMaxValue();

    int getIntervalValue();

    IntervalUnitType getPer();
}
