/*
 * Replaces a message's Subject header with text built from the description's subject pattern. The
 * pattern goes through an AVParser loaded with message and miscellaneous variables. Line feeds are
 * then removed from the result.
 */
package msh.app.lib.action;

import msh.app.lib.action.desc.SubjectModifyActionDesc;
import msh.app.lib.action.iface.ActionBase;
import msh.app.lib.iface.IMessage;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.variables.AVParser;
import msh.app.lib.variables.MessageVar;
import msh.app.lib.variables.MiscVar;
import msh.lib.base.iface.IContext;

public class SubjectModifyAction extends ActionBase<SubjectModifyActionDesc>
{
	
	private IMessage message;
	private IContext ctx;
	
	public SubjectModifyAction(IContext ctx, IMessage message)
	{
		super(ctx);
		this.ctx = ctx;
		this.message = message;
	}


	@Override
	public boolean proceed(SubjectModifyActionDesc desc)
	{
		try
		{
			final String SUBJECT_HEADER_NAME = "Subject";
			String subjectPattern = desc.getSubject();
			{
				info(String.format("Resolving subject pattern: %s", subjectPattern));
			}
			// The parser reads variables from the same message whose header is rewritten below.
			AVParser parser = new AVParser(ctx, message);
			parser.add(new MessageVar(ctx));
			parser.add(new MiscVar());
			// Only "\n" is removed, so "Hello\nWorld" becomes "HelloWorld" and the value stays on
			// one header line.
			String newSubject = parser.proceed(subjectPattern, ContentFormat.TEXT).replace("\n","");
			{
				info(String.format("New subject '%s'", newSubject));
			}
			message.setHeader(SUBJECT_HEADER_NAME, newSubject);
		}
		catch(Exception e)
		{
			// A failure while resolving the pattern happens before setHeader, so the old subject
			// is kept.
			exception(e);
		}
		// Returns false on success and on failure alike.
		return false;
	}



}
