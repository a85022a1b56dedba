/*
 * Request descriptor holding an email string and the search pattern type used to match it, both
 * settable.
 */
package msh.app.lib.req.desc.iface;

import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.SearchPatternType;

public interface IMessageSenderReqDesc extends IReqDesc {
    String getEmail();

    void setEmail(String v);

    SearchPatternType getSearchPattern();

    void setSearchPattern(SearchPatternType st);
}
