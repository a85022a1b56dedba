package msh.app.lib.req.desc.iface;

import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.SearchPatternType;

/**
 * Matches an attachment file name with the given search pattern.
 */
public interface IAttachNameReqDesc extends IReqDesc {
    String getFileName();

    SearchPatternType getSearchPattern();
}
