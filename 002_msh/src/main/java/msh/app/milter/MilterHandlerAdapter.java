package msh.app.milter;

import com.sendmail.jilter.JilterHandlerAdapter;
import com.sendmail.jilter.JilterStatus;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Properties;

import javax.mail.internet.MimeUtility;

import msh.app.lib.EmailAddress;
import msh.app.lib.MTAMacro;
import msh.app.lib.Message;
import msh.app.lib.MilterHandlerStatus;
import msh.app.lib.MimeHeader;
import msh.app.lib.Participant;
import msh.app.lib.ParticipantType;
import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.iface.IMTAMacro;
import msh.app.lib.iface.IMilterHandlerStatus;
import msh.app.lib.iface.IParticipant;
import msh.app.lib.iface.IParticipantCollection;
import msh.app.lib.log.iface.IMessageLogger;
import msh.lib.base.helpers.RegexHelper;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.log.iface.ILogger;

/**
 * Basic realization of jilter handler (abstract layer between jilter and JavaMilterServer lib).
 */
public class MilterHandlerAdapter extends JilterHandlerAdapter {

    /** Instance of processing message. */
    private Message message = null;

    /** If true, close() flushes the processing message and starts a new one. */
    protected boolean canDeinit = false;
    /** Instance of ICOntext. */
    protected final IContext context;

    /**
     * Creates MilterHandlerAdapter.
     *
     * @param context Instance of ICOntext.
     */
    public MilterHandlerAdapter(final IContext context) {
        if (context == null) {
            throw new UnsupportedOperationException("PROVIDE VALIDE ICONTEXT!");
        }
        this.context = context;
    }

    /**
     * Returns constant with supported processes.
     */
    @Override
    public int getSupportedProcesses() {
        // The value is a bit mask of the protocol steps this handler takes part in, as defined by
        // jilter; change it together with the callbacks that are overridden.
        return 63;
    }

    /**
     * Returns constant with required modifications.
     */
    @Override
    public int getRequiredModifications() {
        // The value is a bit mask of the message changes this filter may ask the MTA for, as
        // defined by jilter.
        return 31;
    }

    /**
     * Everything ok, continue.
     */
    @Override
    public JilterStatus helo(final String helohost, final Properties session) {
        try {
            info(String.format("helohost: [%s]", helohost));
            // Macros are added to the current message, so they are created here if no message
            // exists yet.
            addMTAMacros(session);
        } catch (final Exception e) {
            exception(e);
        }
        return status(MilterHandlerStatus.CONTINUE);
    }

    /**
     * Everything ok, continue and deinit.
     */
    @Override
    public JilterStatus close() {
        // Only this path passes deinit=true, so the message is logged, flushed and reset only when
        // close() arrives and canDeinit has been set to true.
        return status(MilterHandlerStatus.CONTINUE, true);
    }

    @Override
    public JilterStatus connect(final String hostname, final InetAddress hostaddr, final Properties session) {
        try {
            // A null hostaddr throws here; the exception is logged and the connection still
            // continues.
            info(String.format("hostname: [%s], hostaddr [%s]",
                    hostname, hostaddr.toString()));
            addMTAMacros(session);
        } catch (final Exception e) {
            exception(e);
        }
        return status(MilterHandlerStatus.CONTINUE);
    }

    /**
     * Add participants and original size to delivery trace.
     */
    @Override
    public JilterStatus envfrom(final String[] argv, final Properties session) {
        try {
            addMTAMacros(session);

            ParticipantType type;

            if (argv != null) {
                for (final String arg : argv) {
                    info(String.format("envfrom arg: [%s]", arg));

                    // Each argument is classified again: a valid address becomes the sender, a
                    // "size=N" argument only sets the size, and anything else is kept as an
                    // Unknown participant.
                    type = ParticipantType.Unknown;

                    if (EmailAddress.isValid(arg)) {
                        type = ParticipantType.From;
                    } else {
                        // Check we have an estimate size to process via MTA parameters
                        try {
                            // The lookbehind takes the digits after "size=", so "size=2048" gives
                            // 2048; a value too large for a long fails in parseLong, is ignored,
                            // and the argument falls through to be stored as a participant.
                            final String sizeStr = RegexHelper.get(arg, "(?<=size=)\\d+");
                            if (sizeStr != null) {
                                final long size = Long.parseLong(sizeStr);
                                getMessage().setSize(size);
                                // The size argument is not added as a participant.
                                continue;
                            }
                        } catch (final Exception ignored) { }
                    }

                    final Participant part = new Participant(type, new EmailAddress(arg));
                    getMessage().addEnvelopeParticipant(part);
                }
            }
        } catch (final Exception e) {
            exception(e);
        }
        return status(MilterHandlerStatus.CONTINUE);
    }

    @Override
    public JilterStatus envrcpt(final String[] recipients, final Properties session) {
        try {
            addMTAMacros(session);

            // A null recipients array throws here; the error goes to the trace and processing
            // still continues.
            for (final String recipient : recipients) {
                final Participant part = new Participant(ParticipantType.To, new EmailAddress(recipient));
                getMessage().addEnvelopeParticipant(part);
            }
        } catch (final Exception e) {
            exception(e);
        }
        return status(MilterHandlerStatus.CONTINUE);
    }

    /**
     * Decode and add dekivered message header in trace.
     */
    @Override
    public JilterStatus header(final String name, final String rawValue) {
        try {
            String value = rawValue;

            if (value != null) {
                // Unfolding comes before decoding, so encoded words split across folded lines are
                // joined first; decoding failures keep the unfolded raw text.
                value = MimeUtility.unfold(value);

                try {
                    value = MimeUtility.decodeText(value);
                } catch (final UnsupportedEncodingException ignored) { }
            }

            // A null value is passed on as is when the MTA sends a header without a value.
            final MimeHeader header = new MimeHeader(name, value);
            getMessage().addMimeHeader(header);
        } catch (final Exception e) {
            exception(e);
        }
        return status(MilterHandlerStatus.CONTINUE);
    }

    /**
     * Add message body to message trace.
     */
    @Override
    public JilterStatus body(final ByteBuffer bodyp) {
        try {
            // array() returns the whole backing array, whatever the buffer position and limit are,
            // and throws if the buffer has no accessible array; successive chunks are appended in
            // arrival order.
            getMessage().addBodyBytes(bodyp.array());
        } catch (final Exception e) {
            exception(e);
        }
        return status(MilterHandlerStatus.CONTINUE);
    }

    /**
     * The MTA dropped the processing message: start a new one, so the next message on this
     * connection does not inherit its envelope, headers or body.
     */
    @Override
    public JilterStatus abort() {
        initNewMessage();
        canDeinit = false;
        return status(MilterHandlerStatus.CONTINUE);
    }

    /**
     * Returns status and saves processing message data in case you have "deinit" flag.
     *
     * @param status Status of milter processing.
     */
    protected JilterStatus status(final IMilterHandlerStatus status) {
        return status(status, false);
    }

    /**
     * Returns status and saves processing message data in case you have "deinit" flag.
     *
     * @param status Status of milter processing.
     * @param deinit If "true", do serialization and message approval; if "false", only returns status.
     */
    protected JilterStatus status(final IMilterHandlerStatus status, final boolean deinit) {
        try {
            // The message is flushed only when both the caller asks for it and the subclass has
            // set canDeinit, so a close() without canDeinit leaves the message in place for the
            // next callback.
            if (deinit && canDeinit) {
                if (message != null) {
                    message.setMilterHandlerStatus(status);

                    // Get message info to log
                    String sender = "";
                    IParticipantCollection from = MessageHelper.getMimeParticipants(message, ParticipantType.From);
                    // A sender is logged only when exactly one From header participant exists;
                    // otherwise the field stays empty.
                    if (from != null && from.size() == 1) {
                        sender = from.getAt(0).getEmailAddress().getValue();
                    }
                    String subject = MessageHelper.getSubject(message);
                    // Line breaks in the subject are flattened so the summary stays on one log
                    // line.
                    subject = subject.replaceAll("\\n", " ");
                    final IParticipantCollection to = MessageHelper.getMimeParticipants(message, ParticipantType.To);
                    String recipients = "";
                    for (final IParticipant part : to) {
                        recipients += String.format("%s,", part.getEmailAddress().getValue());
                    }
                    recipients = StringHelper.trimRight(recipients, ",");
                    final IMTAMacro queueMacro = message.getMTAMacros().getMacro("i");
                    // Macro "i" holds the MTA queue id; "0" is logged when it is missing.
                    final String queueID = queueMacro != null ? queueMacro.getValue() : "0";
                    info(String.format("mid(%s) qid(%s) f(%s) t(%s) s(%s) st(%s)",
                            message.getId(), queueID, sender, recipients, subject, status.getType().toString()));
                    // Flush processing message in log dir
                    final IMessageLogger msg = context.get(IMessageLogger.class);
                    if (msg != null) {
                        msg.flush(context, message);
                    }
                }

                // Reset milter handler
                initNewMessage();
                canDeinit = false;
            }
        } catch (final Exception e) {
            // Errors here are logged but never change the returned status.
            final ILogger logger = context.get(ILogger.class);
            if (logger != null) {
                logger.exception(e);
            }
        }

        return toJilterStatus(status);
    }

    /**
     * Returns info to jilter in right format from our own.
     *
     * @param status Instance of IMilterHandlerStatus
     * @return Instance of JilterStatus
     */
    private JilterStatus toJilterStatus(final IMilterHandlerStatus status) {
        switch (status.getType()) {
            case Accept:
                return JilterStatus.SMFIS_ACCEPT;

            case Discard:
                return JilterStatus.SMFIS_DISCARD;

            case Reject:
                return JilterStatus.SMFIS_REJECT;

            case Tempfail:
                return JilterStatus.SMFIS_TEMPFAIL;

            case Custom:
                // A custom status carries a single reply line, taken from the status message,
                // together with its reply and extended codes.
                final String[] info = new String[1];
                info[0] = status.getMessage();
                return JilterStatus.makeCustomStatus(status.getRCode(), status.getXCode(), info);

            default:
                // Continue and any other type map to SMFIS_CONTINUE.
                return JilterStatus.SMFIS_CONTINUE;
        }
    }

    /**
     * Starts a new processing message.
     */
    protected void initNewMessage() {
        message = new Message();
    }

    /**
     * Returns processing message, if not initiates new message and returns.
     *
     * @return Instance of processing message
     */
    protected Message getMessage() {
        if (message == null) {
            initNewMessage();
        }
        return message;
    }

    /**
     * Add info message to main delivery trace.
     *
     * @param message Added text message.
     */
    protected void logInfoMessage(final String message) {
        getMessage().getProcessingTrace().info(message);
    }

    /**
     * Add info to logger in case it is accessable.
     *
     * @param message Info message.
     */
    protected void info(final String message) {
        final ILogger logger = context.get(ILogger.class);
        if (logger != null) {
            logger.info(message);
        }
    }

    /**
     * Add exception to delivery trace and in logger (if it is accessnable).
     *
     * @param ex Instance of exception.
     */
    protected void exception(final Exception ex) {
        final ILogger logger = context.get(ILogger.class);
        if (logger != null) {
            logger.exception(ex);
        }

        // The exception is also recorded in the processing message trace, and a new message is
        // created first if none exists.
        getMessage().getProcessingTrace().exception(ex);
    }

    /**
     * Added MTA values to process message. You can get them in message trace.
     *
     * @param properties MTA macros as key/value pairs.
     */
    protected void addMTAMacros(final Properties properties) {
        if (properties == null) {
            return;
        }

        for (final Object key : properties.keySet()) {
            // The keys are assumed to be String; any other key type throws ClassCastException,
            // which the callers catch.
            final String strKey = (String) key;
            final String strValue = properties.getProperty(strKey);
            getMessage().addMTAMacro(new MTAMacro(strKey, strValue));
        }
    }
}
