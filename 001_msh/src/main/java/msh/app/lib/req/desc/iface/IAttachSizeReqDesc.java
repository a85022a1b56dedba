package msh.app.lib.req.desc.iface;

import msh.app.lib.AnyOrAllType;
import msh.app.lib.ComparisonType;
import msh.app.lib.SizeUnit;
import msh.app.lib.req.iface.IReqDesc;

/**
 * Compares the size of any or all attachments against a size in the given unit.
 */
public interface IAttachSizeReqDesc extends IReqDesc {
    AnyOrAllType getType();

    long getSize();

    SizeUnit getSizeUnit();

    ComparisonType getCmpType();
}
