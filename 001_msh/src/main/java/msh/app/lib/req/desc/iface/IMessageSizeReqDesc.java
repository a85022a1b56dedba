package msh.app.lib.req.desc.iface;

import msh.app.lib.ComparisonType;
import msh.app.lib.SizeUnit;
import msh.app.lib.req.iface.IReqDesc;

/**
 * Compares the message size against a value in the given unit.
 */
public interface IMessageSizeReqDesc extends IReqDesc {
    long getValue();

    SizeUnit getSizeUnit();

    ComparisonType getCmpType();
}
