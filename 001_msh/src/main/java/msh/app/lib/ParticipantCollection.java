/*
 * An ordered collection of message participants. It can join their email addresses into one
 * separated string, copy itself by cloning each participant, and remove every participant with a
 * given address. Addresses are compared by their normalized value through StringHelper.equal.
 */
package msh.app.lib;

import msh.app.lib.iface.IEmailAddress;
import msh.app.lib.iface.IParticipant;
import msh.app.lib.iface.IParticipantCollection;
import msh.lib.base.CollectionT;
import msh.lib.base.helpers.StringHelper;

public class ParticipantCollection extends CollectionT< IParticipant > implements IParticipantCollection {

	private static final long serialVersionUID = -6036468148517231689L;

	public ParticipantCollection() {
		
	}
	
	public ParticipantCollection( final IParticipantCollection oth ) throws CloneNotSupportedException {

		for ( IParticipant r : oth ) {

			this.add( ( IParticipant )r.clone() );
		}
	}	
	
	@Override
	public IParticipantCollection clone() throws CloneNotSupportedException {
	
		return (IParticipantCollection)new ParticipantCollection( this );
	}

	/**
	 * Uses the normalized form of each address.
	 */
	@Override
	public String toString( final String separator ) {

		return toString( separator, false );
	}

	@Override
	public String toString( final String separator, final boolean beforeNormalization ) {

		// Each address is followed by the separator, and the trailing separator is trimmed at the
		// end. For example, "a@x" and "b@y" joined with ", " give "a@x, b@y"; an empty collection
		// gives an empty string.
		StringBuilder builder = new StringBuilder();

		for ( IParticipant item : this ) {

			IEmailAddress emailAddress = item.getEmailAddress();

			if ( beforeNormalization == false ) {

				builder.append( emailAddress.getValue() );
			}
			else {

				builder.append( emailAddress.getValueBeforeNormalization() );
			}

			builder.append( separator );
		}

		String result = builder.toString();

		return StringHelper.trimRight( result, separator );
	}

	/**
	 * Returns true when at least one participant was removed. Iteration stops right after a
	 * removal, and the method calls itself again while checkByEmail still finds a match, so every
	 * duplicate is removed.
	 */
	public boolean removeByEmail( final String email ) {

		for ( IParticipant item : this ) {

			if ( StringHelper.equal( item.getEmailAddress().getValue(), email ) == false ) {

				continue;
			}

			remove( item );

			if ( checkByEmail( email ) == true ) {

				removeByEmail( email );
			}

			return true;
		}

		return false;
	}

	private boolean checkByEmail( final String email ) {

		for ( IParticipant item : this ) {

			if ( StringHelper.equal( item.getEmailAddress().getValue(), email ) == false ) {

				continue;
			}

			return true;
		}

		return false;
	}
}
