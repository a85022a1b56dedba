/*
 * Typed list of message attachments, with no behaviour beyond the base collection and its
 * interface.
 */
package msh.app.lib;

import msh.app.lib.iface.IAttachment;
import msh.app.lib.iface.IAttachmentCollection;
import msh.lib.base.CollectionT;

public class AttachmentCollection extends CollectionT<IAttachment> implements IAttachmentCollection {

	private static final long serialVersionUID = -1745946720318265917L;

	public AttachmentCollection() {

	}
}
