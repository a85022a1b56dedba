/*
 * A typed collection of email addresses that adds nothing to the generic collection contract.
 */
package msh.app.lib.iface;

import msh.lib.base.iface.ICollectionT;

public interface IEmailAddressCollection extends ICollectionT<IEmailAddress> {

}
