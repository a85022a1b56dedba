/*
 * Matches when an envelope participant of the descriptor's field type has an address that fits the
 * descriptor's address under its pattern type; the first such participant ends the check.
 */
package msh.app.lib.req;

import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IParticipant;
import msh.app.lib.iface.IParticipantCollection;
import msh.app.lib.req.desc.iface.IEnvParticipantReqDesc;
import msh.app.lib.req.iface.ReqBase;
import msh.lib.base.helpers.RegexHelper;
import msh.lib.base.iface.IContext;

public class EnvParticipantReq extends ReqBase<IEnvParticipantReqDesc> {

    private IMessage message;

    // ========================================================================

    public EnvParticipantReq(IContext ctx, IMessage message) {
        super(ctx);
        this.message = message;
    }

    // ========================================================================

    @Override
    public boolean proceed(IEnvParticipantReqDesc desc) {
        info("Envelope participant requirement.");

        IParticipantCollection envelopeParticipants = message.getEnvelopeParticipants();

        // Participants of other types are skipped, so a message with none of the chosen type never
        // matches.
        for (IParticipant p : envelopeParticipants) {

            if (desc.getSearchField() != p.getType()) {
                continue;
            }

            String partEmail = p.getEmailAddress().getValue();

            String reqEmail = desc.getEmailAddress();

            info(String.format("Trying to match %s pattern '%s' with '%s'.", desc.getSearchPattern().toString(), reqEmail, partEmail));

            // The participant address is the tested text and the required address is the pattern,
            // passed in that order to matchWithStartEnd.
            if (RegexHelper.matchWithStartEnd(desc.getSearchPattern(), partEmail, reqEmail) == true) {
                info("Match.");
                return true;
            }
        }

        info("Not match.");
        return false;
    }
}
