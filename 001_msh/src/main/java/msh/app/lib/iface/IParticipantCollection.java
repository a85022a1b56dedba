/*
 * A participant collection that renders its addresses as one string joined by a given delimiter;
 * an overload chooses normalized or original addresses.
 */
package msh.app.lib.iface;

import msh.lib.base.iface.ICollectionT;

public interface IParticipantCollection extends ICollectionT<IParticipant> {
	String toString(String delimiter);
	String toString(String delimiter, boolean useNormalizedEmailAddresses);
}
