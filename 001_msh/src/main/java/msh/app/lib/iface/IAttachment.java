/*
 * Describes one message attachment by its size, file name, content type, transfer encoding and
 * type; attachments can be serialized, compared and cloned.
 */
package msh.app.lib.iface;

import java.io.Serializable;

import msh.lib.base.iface.ICloneable;

public interface IAttachment extends Serializable, Comparable<IAttachment>, ICloneable<IAttachment> {
	int getSize();
	String getFileName();
	String getContentType();
	String getContentTransferEncoding();
	String getType();
}
