/*
 * Reads the From header, reduces it to a bare address, and if that address fits the descriptor's
 * pattern asks the context's IVariablesCounter whether the count kept under a key of rule id plus
 * Base64 address satisfies the descriptor's count, comparison and interval. An empty From header
 * or a pattern miss returns false without calling the counter's match.
 */
package msh.app.lib.req;

import javax.xml.bind.DatatypeConverter;

import msh.app.lib.EmailAddress;
import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.iface.IMessage;
import msh.app.lib.protector.iface.IVariablesCounter;
import msh.app.lib.req.desc.MessageCountBasedOnSenderReqDesc;
import msh.app.lib.req.iface.ReqBase;
import msh.lib.base.helpers.RegexHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;

public class MessageCountBasedOnSenderReq extends ReqBase<MessageCountBasedOnSenderReqDesc> {

    private IMessage message;

    private IContext context;

    // ========================================================================

    public MessageCountBasedOnSenderReq(IContext ctx, IMessage message) {
        super(ctx);

        this.context = ctx;

        this.message = message;
    }

    // ========================================================================

    @Override
    public boolean proceed(MessageCountBasedOnSenderReqDesc desc) {

        info("Message Counting Based on Sender requirement.");

        String smtpSenderAddress = MessageHelper.getHeaderValue(message, "From");

        // A missing or empty From header stops the check before any context lookup.
        if (smtpSenderAddress == null || smtpSenderAddress.isEmpty() == true) {
            info("No sender email address. Cannot continue.");
            return false;
        }

        // get email from From field format
        smtpSenderAddress = EmailAddress.normalize(smtpSenderAddress);

        // The counter is required even when the pattern later misses, so a context without one
        // throws for every message that has a From header.
        IVariablesCounter counter = (IVariablesCounter) context.get(IVariablesCounter.class);

        if (counter == null) {
            throw new UnsupportedOperationException("PROVIDE VALID IVariablesCounter!");
        }

        String emailPattern = desc.getEmailPattern();

        info(String.format("Matching %s pattern '%s' with '%s'.", desc.getPatternType(), emailPattern, smtpSenderAddress));

        if (RegexHelper.matchWithStartEnd(desc.getPatternType(), smtpSenderAddress, emailPattern) == true) {
            info("Pattern match.");

            IEnvContext env = (IEnvContext) context.get(IEnvContext.class);

            // The environment context is only needed, and only checked, once the pattern has
            // matched.
            if (env == null) {
                throw new UnsupportedOperationException("PROVIDE VALID IEnvContext!");
            }

            String ruleId = env.get("RULEID");

            if (ruleId == null) {
                ruleId = "";
            }

            // The key is built as for recipients: the rule id, or empty when absent, followed by
            // Base64 of the normalized address bytes.
            String patternToCheck = ruleId + DatatypeConverter.printBase64Binary(smtpSenderAddress.getBytes());

            info(String.format("Requirement: Compare '%s', Count '%d', Interval '%s'.", desc.getCompareType().toStringFull(), desc.getCount(), desc.getInterval().toString()));

            boolean result = counter.match(context, patternToCheck, desc.getCount(), desc.getCompareType(), desc.getInterval());

            if (result == false) {
                info("Not match.");
                return false;
            }

            info("Match.");

            return true;
        }

        info("Pattern not match.");
        return false;
    }
}
