/*
 * Request descriptor naming a user by id, name and email, which are read-only, plus a settable
 * participant field and an any-or-all match type.
 */
package msh.app.lib.req.desc.iface;

import msh.app.lib.AnyOrAllType;
import msh.app.lib.ParticipantType;
import msh.app.lib.req.iface.IReqDesc;

public interface IMessageRecipientIsUserReqDesc extends IReqDesc {
    String getId();

    String getName();

    String getEmail();

    ParticipantType getSearchField();

    void setSearchField(ParticipantType field);

    AnyOrAllType getMatchType();

    void setMatchType(AnyOrAllType value);
}
