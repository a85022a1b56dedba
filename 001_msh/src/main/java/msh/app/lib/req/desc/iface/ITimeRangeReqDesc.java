/*
 * Deprecated request descriptor holding a from date and a to date, both settable.
 */
package msh.app.lib.req.desc.iface;

import java.util.Date;

import msh.app.lib.req.iface.IReqDesc;

@Deprecated
public interface ITimeRangeReqDesc extends IReqDesc {
    Date getDateFrom();

    Date getDateTo();

    void setDateFrom(Date v);

    void setDateTo(Date v);
}
