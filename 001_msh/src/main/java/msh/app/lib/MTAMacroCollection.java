/*
 * Typed list of MTA macros, with a deep copy constructor and a lookup by name that ignores braces.
 */
package msh.app.lib;

import msh.app.lib.iface.IMTAMacro;
import msh.app.lib.iface.IMTAMacroCollection;
import msh.lib.base.CollectionT;
import msh.lib.base.helpers.StringHelper;

public class MTAMacroCollection extends CollectionT<IMTAMacro> implements IMTAMacroCollection {

	private static final long serialVersionUID = -5179023580465129114L;

	public MTAMacroCollection() {

	}

	/**
	 * Each macro is added as its own clone in the iteration order of oth, so neither list shares
	 * macro objects; a failing clone aborts the copy.
	 */
	public MTAMacroCollection( final IMTAMacroCollection oth ) throws CloneNotSupportedException {

		for ( IMTAMacro r : oth ) {

			this.add( r.clone() );
		}
	}

	/**
	 * First macro of that name; braces are ignored as in MTAMacro ("{i}" finds "i").
	 */
	@Override
	public IMTAMacro getMacro( final String name ) {

		// Every brace is removed wherever it occurs, so "{mail_addr}" and "mail_addr" look up the
		// same macro.
		String key = name == null ? null : name.replaceAll( "[{}]", "" );

		for ( IMTAMacro macro : this ) {

			if ( StringHelper.equal( macro.getName(), key ) ) {

				return macro;
			}
		}

		return null;
	}
}
