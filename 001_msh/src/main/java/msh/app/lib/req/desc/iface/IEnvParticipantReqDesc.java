/*
 * Holds the settings of a request descriptor: an email address as a plain string, which
 * participant field to search, and the search pattern used to match it.
 */
package msh.app.lib.req.desc.iface;

import msh.app.lib.ParticipantType;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.SearchPatternType;

public interface IEnvParticipantReqDesc extends IReqDesc {
    String getEmailAddress();

    void setEmailAddress(String addr);

    ParticipantType getSearchField();

    void setSearchField(ParticipantType fieldName);

    SearchPatternType getSearchPattern();

    void setSearchPattern(SearchPatternType pattern);
}
