package msh.app.lib.variables;

import java.util.Date;

import msh.app.lib.iface.IMessage;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.variables.iface.AbstractVariable;
import msh.lib.base.helpers.DateHelper;

/**
 * Formats the current date with the pattern that follows the variable name.
 * <p>
 * [misc:date:PATTERN]
 * <br>
 * Returns an empty string when the pattern cannot be applied.
 */
public class MiscDateVar extends AbstractVariable {

	@Override
	public String getName() {
		return "date";
	}

	@Override
	public String proceed(IMessage msg, ContentFormat cf, String value) {
		
		String result = "";
		try
		{
			// Any failure to apply the pattern, including a null or malformed one, is swallowed so
			// the variable yields an empty string instead of breaking the template.
			result = DateHelper.getDateFormat(new Date(), value);
		}
		catch(Exception e)
		{}
		
		return result;
	}
}
