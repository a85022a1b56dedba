package msh.app.lib.variables.iface;

import java.util.ArrayList;
import java.util.regex.Pattern;

import msh.app.lib.iface.IMessage;
import msh.app.lib.templates.ContentFormat;
import msh.lib.base.helpers.RegexHelper;

public abstract class AbstractVariable implements IVariable {

	private ArrayList<IVariable> variables = new ArrayList<>();
	
	public void add(IVariable var)
	{
		this.variables.add(var);
	}
	
	@Override
	public String proceed(IMessage msg, ContentFormat cf, String value) {
		// sample: [misc:date:ddMMyy]
		// each ':' separated segment is matched against the names of the child variables;
		// the first match gets the value without the matched segment
		
		String[] split = value.split("\\:");
		// Segments are tried left to right and the first child match ends the search, so later
		// segments are only tried when earlier ones matched nothing.
		for(int i=0;i<split.length;i++)
		{
			String criterion = split[i];
			for (IVariable var : this.variables) {
				
				if (RegexHelper.match(criterion, var.getName())) {
					// Only a leading matched segment and its colon are stripped; a match in a
					// later segment passes the value unchanged.
					String args = value.replaceAll(String.format("^%s%s", Pattern.quote(criterion),":"), "");
					return var.proceed(msg, cf, args);
				}
			}
		}

		// Returned when no segment matches, since callers expect an empty string rather than null.
		return "";
	}
}
