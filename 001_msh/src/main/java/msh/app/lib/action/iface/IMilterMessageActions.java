/*
 * Declares the message changes an action can request: adding, removing or modifying headers,
 * forwarding a message with a notification text to a mailbox, adding or removing recipients, and
 * replacing the body. Each of these may throw.
 */
package msh.app.lib.action.iface;

import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IMimeHeaderCollection;

public interface IMilterMessageActions {

	void addHeader(String name, String value) throws Exception;
	void removeHeader(String name) throws Exception;
	void modifyHeader(String name, String value) throws Exception;
	
	void forwardMessage(IMessage message, String notificationMessage, String mailbox, IMimeHeaderCollection headers) throws Exception;

	void addRecipient(String recipient) throws Exception;
	void removeRecipient(String recipient) throws Exception;	
	
	void replaceBody(byte[] body) throws Exception;
}
