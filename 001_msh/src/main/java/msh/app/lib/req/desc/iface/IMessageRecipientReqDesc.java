/*
 * Request descriptor matching an email address string against a chosen participant field using a
 * search pattern, with an any-or-all match type deciding how several participants combine.
 */
package msh.app.lib.req.desc.iface;

import msh.app.lib.AnyOrAllType;
import msh.app.lib.ParticipantType;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.SearchPatternType;

public interface IMessageRecipientReqDesc extends IReqDesc {
    String getEmailAddress();

    void setEmailAddress(String email);

    ParticipantType getSearchField();

    void setSearchField(ParticipantType field);

    SearchPatternType getSearchPattern();

    void setSearchPattern(SearchPatternType value);

    AnyOrAllType getMatchType();

    void setMatchType(AnyOrAllType value);
}
