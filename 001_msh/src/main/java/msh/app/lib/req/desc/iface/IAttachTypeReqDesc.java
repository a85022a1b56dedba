package msh.app.lib.req.desc.iface;

import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.SearchPatternType;

/**
 * Matches an attachment content type with the given search pattern.
 */
public interface IAttachTypeReqDesc extends IReqDesc {
    String getType();

    SearchPatternType getSearchPattern();
}
