package msh.app.lib.variables.iface;

import msh.app.lib.iface.IMessage;
import msh.app.lib.templates.ContentFormat;

/**
 * On IVar proceed the matched leading part is already removed; value contains only what is on the right of it.
 * <p>
 * eg. [misc:random:1-5] <br>
 * level 0: misc <br>
 * level 1: random <br>
 * level 2: 1-5 <br>
 * <br>
 * 
 * When there is no registered IVar matched to value then return empty string. Do not return null!
 * 
 */
public interface IVariable {

	String getName();
	
	/**
	 * value holds only the part right of the matched name and may be empty; the result must never
	 * be null.
	 */
	String proceed(IMessage msg, ContentFormat cf, String value);
}
