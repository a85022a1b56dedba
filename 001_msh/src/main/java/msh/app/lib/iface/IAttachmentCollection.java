/*
 * A typed collection of attachments that adds nothing to the generic collection contract.
 */
package msh.app.lib.iface;

import msh.lib.base.iface.ICollectionT;

public interface IAttachmentCollection extends ICollectionT<IAttachment> {

}
