/*
 * Matches when the message's envelope sender address fits the descriptor's sender address under
 * the descriptor's search type; a missing address on either side ends the check as not matched.
 */
package msh.app.lib.req;

import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.iface.IEmailAddress;
import msh.app.lib.iface.IMessage;
import msh.app.lib.req.desc.iface.IEnvSenderReqDesc;
import msh.app.lib.req.iface.ReqBase;
import msh.lib.base.helpers.RegexHelper;
import msh.lib.base.iface.IContext;

public class EnvSenderReq extends ReqBase<IEnvSenderReqDesc> {

    private IMessage message;

    // ========================================================================

    public EnvSenderReq(IContext ctx, IMessage message) {
        super(ctx);
        this.message = message;
    }

    // ========================================================================

    @Override
    public boolean proceed(IEnvSenderReqDesc desc) {
        info("Envelope sender requirement.");

        IEmailAddress envSenderMsg = MessageHelper.getEnvelopeSenderEmailAddress(message);

        // The sender comes from MessageHelper; null means the message carries none, which is
        // treated as a miss rather than an error.
        if (envSenderMsg == null) {
            info("Message envelope sender not present.");
            return false;
        }

        IEmailAddress envSenderReq = desc.getEmailAddress();

        if (envSenderReq == null) {
            info("Requirement envelope sender not present.");
            return false;
        }

        String msgSender = envSenderMsg.getValue();

        String reqSender = envSenderReq.getValue();

        info(String.format("Trying to match '%s' with '%s' using %s pattern.", reqSender, msgSender, desc.getSearchType().toString()));

        // The message sender is the tested text and the required sender is the pattern, passed in
        // that order to matchWithStartEnd.
        if (RegexHelper.matchWithStartEnd(desc.getSearchType(), msgSender, reqSender) == true) {
            info("Match.");
            return true;
        }

        info("Not match.");
        return false;
    }
}
