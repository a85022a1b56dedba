package msh.app.lib.variables;

import java.util.Random;

import msh.app.lib.iface.IMessage;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.variables.iface.AbstractVariable;

/**
 * (,) Returns random value from a list of values
<br>
<br>
val 1, val 2, val 3
<br>
<br>
[misc:random:name1,name2,name3]
 *
 */
public class MiscRandomValuesVar extends AbstractVariable {

	@Override
	public String getName() {
		// Matched as a regex against the segment, so any segment containing a comma selects this
		// variable.
		return ",";
	}

	@Override
	public String proceed(IMessage msg, ContentFormat cf, String value) {
		// Entries are not trimmed; for "a, b" the second pick is " b" with its leading space.
		String[] split = value.split(",");
		
		Random rand = new Random();
		int random = rand.nextInt(split.length);
		return split[random];
	}
}
