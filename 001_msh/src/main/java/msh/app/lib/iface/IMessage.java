/*
 * A mail message as a milter handler sees it: its id, headers, body bytes, attachments, envelope
 * participants, MTA macros, processing trace and size. It also carries the status the handler
 * reports back. Headers and envelope recipients change through the add, set and remove methods,
 * and the body through setBodyBytes and applyBody.
 */
package msh.app.lib.iface;

import msh.app.lib.ParticipantType;
import msh.app.lib.log.iface.IMessageProcessingTrace;
import msh.lib.base.iface.ICloneable;

public interface IMessage extends ICloneable<IMessage> {
    String getId();
    void addHeader(String headerName, String value) throws Exception;
    void setHeader(String headerName, String value);
    void removeHeader(String headerName) throws Exception;
    void addEnvelopeRecipient(String emailAddress) throws Exception;
    void removeEnvelopeRecipient(String emailAddress) throws Exception;
    void applyBody() throws Exception;
    void setBodyBytes(byte[] data) throws Exception;
    IParticipantCollection getEnvelopeParticipants();
    /**
     * Returns only the envelope participants of the given participant type.
     */
    IParticipantCollection getEnvelopeParticipants(ParticipantType type);
    IAttachmentCollection getAttachmentCollection();
    IMimeHeaderCollection getHeaders();
    byte[] getBodyBytes();
    IMilterHandlerStatus getMilterHandlerStatus();
    void setMilterHandlerStatus(IMilterHandlerStatus status);
    IMTAMacroCollection getMTAMacros();
	IMessageProcessingTrace getProcessingTrace();
	long getSize();
}
