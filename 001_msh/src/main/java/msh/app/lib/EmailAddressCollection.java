/*
 * Typed list of e-mail addresses, adding nothing to the base collection beyond its interface.
 */
package msh.app.lib;

import msh.app.lib.iface.IEmailAddress;
import msh.app.lib.iface.IEmailAddressCollection;
import msh.lib.base.CollectionT;

public class EmailAddressCollection extends CollectionT<IEmailAddress> implements IEmailAddressCollection {

	private static final long serialVersionUID = 3902784312468813552L;

	public EmailAddressCollection() {

	}
}
