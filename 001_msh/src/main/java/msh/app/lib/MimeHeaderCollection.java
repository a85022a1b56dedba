/*
 * An ordered collection of MIME headers with lookup, insert-or-update and removal by name, with
 * names compared through StringHelper.equal. The copy constructor, which clone uses, adds a clone
 * of each header from the source instead of its reference.
 */
package msh.app.lib;

import msh.app.lib.iface.IMimeHeader;
import msh.app.lib.iface.IMimeHeaderCollection;
import msh.lib.base.CollectionT;
import msh.lib.base.helpers.StringHelper;

public class MimeHeaderCollection extends CollectionT<IMimeHeader> implements IMimeHeaderCollection {

	private static final long serialVersionUID = 7086692555454382445L;

	public MimeHeaderCollection() {
		
	}
	
	public MimeHeaderCollection( final IMimeHeaderCollection oth ) throws CloneNotSupportedException {

		for ( IMimeHeader r : oth ) {

			this.add( (IMimeHeader)r.clone() );
		}
	}
	
	@Override
	public IMimeHeaderCollection clone() throws CloneNotSupportedException {

		return ( IMimeHeaderCollection )new msh.app.lib.MimeHeaderCollection( this );
	}

	@Override
	public IMimeHeader getHeader( final String name ) {

		for ( IMimeHeader header : this ) {

			if ( StringHelper.equal( header.getName(), name ) ) {

				return header;
			}
		}

		return null;
	}

	@Override
	public void setHeaderValue( final String name, final String value ) {

		// Updates the first matching header in place, or appends a new one. A matching header must
		// be a MimeHeader, otherwise the cast throws ClassCastException.
		IMimeHeader header = getHeader( name );

		if ( header != null ) {

			MimeHeader mh = ( MimeHeader )header;

			mh.setValue( value );

			return;
		}

		add( new MimeHeader( name, value ) );
	}

	public boolean removeByName( final String name ) {

		for ( IMimeHeader header : this ) {

			if ( StringHelper.equal( header.getName(), name ) == false ) {

				continue;
			}

			// Returning right after the removal stops the loop from going on over the changed
			// collection. The recursive call starts a fresh pass for any remaining copies; for
			// example, three "Received" headers take three calls.
			remove( header );

			// Ensure all instances will be removed
			if ( getHeader( name ) != null ) {

				removeByName( name );
			}

			return true;
		}

		return false;
	}
}
