/*
 * Holds one mail message as the milter sees it: headers, MTA macros, envelope participants, body
 * bytes, size, attachments and the status to return to the MTA. When milter actions are set, the
 * header and recipient mutators change the local state first and then forward the same change to
 * the MTA; without them every change stays local. Body edits are deferred: setBodyBytes only marks
 * the body changed, and applyBody sends the whole body in one replaceBody call, so it must run
 * after the last body edit. The getters for the body and collections replace a null with an empty
 * one.
 */
package msh.app.lib;

import java.nio.ByteBuffer;

import msh.app.lib.action.iface.IMilterMessageActions;
import msh.app.lib.iface.IAttachmentCollection;
import msh.app.lib.iface.IMTAMacro;
import msh.app.lib.iface.IMTAMacroCollection;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IMilterHandlerStatus;
import msh.app.lib.iface.IMimeHeader;
import msh.app.lib.iface.IMimeHeaderCollection;
import msh.app.lib.iface.IParticipant;
import msh.app.lib.iface.IParticipantCollection;
import msh.app.lib.log.MessageProcessingTrace;
import msh.app.lib.log.iface.IMessageProcessingTrace;
import msh.lib.base.helpers.MiscHelper;

/**
 * The Message class
 */
public class Message implements IMessage {

    private IAttachmentCollection attachments = new AttachmentCollection();
    private byte[] body = new byte[0];
    private ParticipantCollection envelopeParticipants = new ParticipantCollection();
    /**
     * Each message starts in CONTINUE until a handler sets another status.
     */
    private IMilterHandlerStatus handlerStatus = MilterHandlerStatus.CONTINUE;
    private MimeHeaderCollection headers = new MimeHeaderCollection();
    /**
     * A fresh GUID per instance, also used as the file name by MessageDump.
     */
    private String id = MiscHelper.getGUID();
    private MTAMacroCollection macros = new MTAMacroCollection();
    private long size = 0;
    /**
     * Null means the message is used directly by the application, with no MTA to notify.
     */
    private IMilterMessageActions milterActions = null;
    /**
     * Set only by setBodyBytes; addBodyBytes leaves it false, so a body built up from received
     * chunks is not sent back by applyBody.
     */
    private boolean isBodyModified = false;
    private IMessageProcessingTrace processingTrace = new MessageProcessingTrace();

    public Message() {
    }

    /**
     * The copy gets its own new id, an empty attachment collection and trace, no milter actions
     * and no pending body change; headers, macros and participants are wrapped in new collection
     * objects.
     */
    public Message(IMessage oth) throws CloneNotSupportedException {
        this.headers = new MimeHeaderCollection(oth.getHeaders());
        this.macros = new MTAMacroCollection(oth.getMTAMacros());
        this.envelopeParticipants = new ParticipantCollection(oth.getEnvelopeParticipants());
        this.handlerStatus = oth.getMilterHandlerStatus();
        this.size = oth.getSize();
        // ByteBuffer.wrap(...).array() returns the very array passed in, so the copy shares the
        // body array with the source until either side replaces it.
        this.body = ByteBuffer.wrap(oth.getBodyBytes()).array();
    }

    /**
     * Appends by building a new array: a 3-byte body plus 2 bytes gives a 5-byte array with the
     * new bytes at offsets 3 and 4. Null or empty input is ignored, and the body is not marked
     * modified.
     */
    public void addBodyBytes(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return;
        }
        byte[] result = new byte[body.length + bytes.length];
        System.arraycopy(body, 0, result, 0, body.length);
        System.arraycopy(bytes, 0, result, body.length, bytes.length);
        body = result;
    }

    public void addEnvelopeParticipant(IParticipant recip) {
        if (recip == null) {
            return;
        }
        envelopeParticipants.add(recip);
    }

    /**
     * The recipient is added locally as a To participant before the milter call, so if
     * addRecipient throws, the local change remains.
     */
    public void addEnvelopeRecipient(String email) throws Exception {
        envelopeParticipants.add(new Participant(ParticipantType.To, new EmailAddress(email)));
        if (milterActions != null) {
            milterActions.addRecipient(email);
        }
    }

    public void addHeader(String name, String value) throws Exception {
        headers.add(new MimeHeader(name, value));
        if (milterActions != null) {
            milterActions.addHeader(name, value);
        }
    }

    /**
     * Unlike addHeader, this changes only the local collection and never reaches the MTA.
     */
    public void addMimeHeader(IMimeHeader h) {
        if (h == null) {
            return;
        }
        headers.add(h);
    }

    public void addMTAMacro(IMTAMacro macro) {
        if (macro == null) {
            return;
        }
        macros.add(macro);
    }

    public void applyBody() throws Exception {
        if (milterActions == null) {
            // Agent is used directly by application
            // apply all changes made in SetBodyBytes()
            return;
        }
        if (!isBodyModified) {
            // in milter support mode
            // we can avoid to call ReplaceBody in milter actions
            // to improve performance
            // (replace is not needed if there was no modifications)
            return;
        }
        // The flag is not cleared, so each later call sends the full body again.
        milterActions.replaceBody(body);
    }

    @Override
    public IMessage clone() throws CloneNotSupportedException {
        return new Message(this);
    }

    public IAttachmentCollection getAttachmentCollection() {
        if (attachments == null) {
            attachments = new AttachmentCollection();
        }
        return attachments;
    }

    public byte[] getBodyBytes() {
        if (body == null) {
            body = new byte[0];
        }
        return body;
    }

    public IParticipantCollection getEnvelopeParticipants() {
        if (this.envelopeParticipants == null) {
            envelopeParticipants = new ParticipantCollection();
        }
        return envelopeParticipants;
    }

    /**
     * Returns a new filtered collection, so adding to it leaves the message unchanged; only when
     * the field is null is the stored empty collection itself returned.
     */
    public IParticipantCollection getEnvelopeParticipants(ParticipantType type) {
        if (this.envelopeParticipants == null) {
            this.envelopeParticipants = new ParticipantCollection();
            return this.envelopeParticipants;
        }
        IParticipantCollection result = new ParticipantCollection();
        for (IParticipant p : this.envelopeParticipants) {
            if (p.getType() != type) {
                continue;
            }
            result.add(p);
        }
        return result;
    }

    public IMimeHeaderCollection getHeaders() {
        if (this.headers == null) {
            headers = new MimeHeaderCollection();
        }
        return headers;
    }

    public String getId() {
        return id;
    }

    /**
     * Return status that will be returned to MTA server
     * 
     */
    public IMilterHandlerStatus getMilterHandlerStatus() {
        return handlerStatus;
    }

    public IMTAMacroCollection getMTAMacros() {
        if (macros == null) {
            macros = new MTAMacroCollection();
        }
        return macros;
    }

    public long getSize() {
        return size;
    }

    public void removeEnvelopeRecipient(String email) throws Exception {
        envelopeParticipants.removeByEmail(email);
        if (milterActions != null) {
            milterActions.removeRecipient(email);
        }
    }

    public void removeHeader(String name) throws Exception {
        headers.removeByName(name);
        if (milterActions != null) {
            milterActions.removeHeader(name);
        }
    }

    public void setAttachmentCollection(IAttachmentCollection collection) {
        attachments = collection;
    }

    /**
     * Stores the given array itself, without copying, and marks the body for the next applyBody.
     */
    public void setBodyBytes(byte[] bytes) {
        this.body = bytes;
        isBodyModified = true;
    }

    public void setHeader(String header, String value) {
        headers.setHeaderValue(header, value);
        if (milterActions == null) {
            // agent is used directly by application
            // apply all changes made in SetHeader
            return;
        }
        try {
            milterActions.modifyHeader(header, value);
        } catch (Exception e) {
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Must be set before the mutators run for their changes to reach the MTA; earlier changes are
     * not replayed.
     */
    public void setMilterActions(IMilterMessageActions milterActions) {
        this.milterActions = milterActions;
    }

    public void setMilterHandlerStatus(IMilterHandlerStatus handlerStatus) {
        this.handlerStatus = handlerStatus;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public IMessageProcessingTrace getProcessingTrace() {
        return processingTrace;
    }
}
