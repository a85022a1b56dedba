/*
 * Finds the first recipient, in the descriptor's chosen header field, whose address fits the
 * descriptor's pattern, then asks the context's IVariablesCounter whether the count kept under a
 * key built from the rule id and that address satisfies the descriptor's count, comparison and
 * interval. The environment context and the counter must both be registered in the context or the
 * check throws; both are looked up only after a recipient has matched.
 */
package msh.app.lib.req;

import javax.xml.bind.DatatypeConverter;

import msh.app.lib.ParticipantType;
import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IParticipant;
import msh.app.lib.iface.IParticipantCollection;
import msh.app.lib.protector.iface.IVariablesCounter;
import msh.app.lib.req.desc.MessageCountBasedOnRecipientReqDesc;
import msh.app.lib.req.iface.ReqBase;
import msh.lib.base.helpers.RegexHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;

public class MessageCountBasedOnRecipientReq extends ReqBase<MessageCountBasedOnRecipientReqDesc> {

    private IMessage message;

    /**
     * Keeps the constructor's context for the IEnvContext and IVariablesCounter lookups below.
     */
    private IContext context;

    // ========================================================================

    public MessageCountBasedOnRecipientReq(IContext ctx, IMessage message) {
        super(ctx);

        this.context = ctx;

        this.message = message;
    }

    // ========================================================================

    @Override
    public boolean proceed(MessageCountBasedOnRecipientReqDesc desc) {

        info("Message Counting Based on Recipient requirement.");

        ParticipantType field = desc.getSearchInField();

        IParticipantCollection mimeParticipants = MessageHelper.getMimeParticipants(message, field);

        boolean matched = false;

        String emailPattern = desc.getEmailPattern();

        // After the loop this holds the last address examined, which is the matching one whenever
        // matched is true.
        String smtpRecipientMatchedAddress = null;

        info(String.format("Matching %s email '%s' ...", desc.getSearchPattern().toString(), emailPattern));
        
        for (IParticipant recip : mimeParticipants) {

            smtpRecipientMatchedAddress = recip.getEmailAddress().getValue();

            info(String.format("with '%s'.", smtpRecipientMatchedAddress));

            matched = RegexHelper.matchWithStartEnd(desc.getSearchPattern(), smtpRecipientMatchedAddress, emailPattern);

            if (matched == true) {
                break;
            }
        }
        
        // With no recipients in the field the loop never runs, and this returns before the null
        // address could be used.
        if (matched == false) {
            info("Pattern not match.");
            return false;
        }

        info("Pattern match.");

        IEnvContext env = (IEnvContext) context.get(IEnvContext.class);

        if (env == null) {
            throw new UnsupportedOperationException("PROVIDE VALID IEnvContext!");
        }

        String ruleId = env.get("RULEID");

        // A missing rule id becomes empty, so the key is then just the encoded address.
        if (ruleId == null) {
            ruleId = "";
        }

        // Base64 of the address bytes keeps raw address characters out of the key, and the rule id
        // prefix gives the same address a different key under each rule id.
        String patternToCheck = ruleId + DatatypeConverter.printBase64Binary(smtpRecipientMatchedAddress.getBytes());

        IVariablesCounter counter = (IVariablesCounter) context.get(IVariablesCounter.class);

        if (counter == null) {
            throw new UnsupportedOperationException("PROVIDE VALID IVariablesCounter!");
        }

        info(String.format("Requirement: Compare '%s', Count '%d', Interval '%s'.", desc.getCompareType().toStringFull(), desc.getCount(), desc.getInterval().toString()));

        boolean result = counter.match(context, patternToCheck, desc.getCount(), desc.getCompareType(), desc.getInterval());

        if (result == false) {
            info("Not match.");
            return false;
        }

        info("Match.");

        return true;
    }
}
