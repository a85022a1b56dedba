package msh.app.lib.req.desc.iface;

import msh.app.lib.ComparisonType;
import msh.app.lib.req.iface.IReqDesc;

/**
 * Compares the number of attachments against a count with the given comparison.
 */
public interface IAttachCountReqDesc extends IReqDesc {
    int getCount();

    ComparisonType getCmpType();
}
