/*
 * Request descriptor with an email address held as an IEmailAddress object rather than a string,
 * plus a settable search pattern type.
 */
package msh.app.lib.req.desc.iface;

import msh.app.lib.iface.IEmailAddress;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.SearchPatternType;

public interface IEnvSenderReqDesc extends IReqDesc {
    SearchPatternType getSearchType();

    void setSearchType(SearchPatternType st);

    IEmailAddress getEmailAddress();

    void setEmailAddress(IEmailAddress addr);
}
