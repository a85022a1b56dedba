/*
 * Read-only request descriptor pairing a count with a comparison type and the participant field it
 * applies to.
 */
package msh.app.lib.req.desc.iface;

import msh.app.lib.ComparisonType;
import msh.app.lib.ParticipantType;
import msh.app.lib.req.iface.IReqDesc;

public interface IMessageRecipientsCountReqDesc extends IReqDesc {
    int getCount();

    ComparisonType getCmpType();

    ParticipantType getField();
}
