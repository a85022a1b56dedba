package msh.app.lib.variables;

import java.util.Random;

import msh.app.lib.iface.IMessage;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.variables.iface.AbstractVariable;

/**
 * [misc:random:MIN_INT_VALUE-MAX_INT_VALUE]
 * <br>
 * [misc:random:1-2] 
 * <p>
 * Returns a random value from the given range (both ends included),
 * or an empty string when min is not lower than max.
 */
public class MiscRandomIntegersVar extends AbstractVariable {

	@Override
	public String getName() {
		// The name is a regex matched against the segment, so "1-5" selects this variable; a
		// negative bound such as "-3-5" does not match.
		return "\\d+-\\d+";
	}

	@Override
	public String proceed(IMessage msg, ContentFormat cf, String value) {
		
		String[] split = value.split("-");							
		int min = Integer.parseInt(split[0]);
		int max = Integer.parseInt(split[1]);
		
		// Equal bounds also count as invalid, so [misc:random:4-4] gives an empty string rather
		// than 4.
		if(min == max || min > max)
			return "";
		
		Random rand = new Random();
		// nextInt is exclusive, so +1 includes max: for 1-5, nextInt(5) gives 0..4, shifted to
		// 1..5.
		int random = rand.nextInt((max - min) + 1) + min;
		return String.format("%d",random);
	}
}
