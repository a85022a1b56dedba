/*
 * Inserts a signature template into a message body. With a FIXED TemplatePosition, it replaces the
 * first literal occurrence of the position's value. Otherwise it asks the ITemplatePositionFinder
 * for an index and splices the template in there, wrapped in a div for HTML or set between blank
 * lines for text. The finder and position are fixed at construction, and the context supplies a
 * logger on each log call.
 */
package msh.app.lib;

import java.util.regex.Matcher;

import msh.app.lib.iface.ITemplateInserter;
import msh.app.lib.iface.ITemplatePositionFinder;
import msh.app.lib.templates.ContentFormat;
import msh.lib.base.helpers.RegexHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.log.iface.ILogger;

public class TemplateInserter implements ITemplateInserter{

	private ITemplatePositionFinder finder = null;
	private TemplatePosition position = null;
	
	/**
	 * Without a position, addTemplate always goes through the finder.
	 */
	public TemplateInserter(IContext context, ITemplatePositionFinder finder)
	{
		this.context = context;
		this.finder = finder;
	}
	
	public TemplateInserter(IContext context, ITemplatePositionFinder finder, TemplatePosition position){
		this.context = context;
		this.finder = finder;
		this.position = position;
	}
	
	@Override
	public String addTemplate(ContentFormat format, String body, String targetCharset, String template)
	{
		// FIXED placement ignores both the format and the finder.
		if(position != null && position.getType()==TemplatePositionType.FIXED)
			return replaceFixed(body, targetCharset, template);
		else
			return useFinder(format, body, targetCharset, template);
	}
	
	private String useFinder(ContentFormat format, String body, String targetCharset, String template){
		// Formats other than HTML and TEXT return the body unchanged.
		switch(format){
		case HTML:
			return insertHtml(body, targetCharset, template);
		case TEXT:
			return insertText(body, targetCharset, template);
		default:
			return body;
		}
	}
	
	private String replaceFixed(String body, String targetCharset, String template)
	{
		info("Inserting signature (with fixed string)...");
		String fixedString = position.getValue();
		// Escaping makes the fixed value match literally, and quoteReplacement stops '$' or '\' in
		// the template from being read as group references; only the first occurrence is replaced,
		// and a body without it comes back unchanged.
		String normalizedFixedString = RegexHelper.escapeRegexCharacters(fixedString);
		info("Replacing fixed string [%s] with signature template...", normalizedFixedString);
		return body.replaceFirst(normalizedFixedString, Matcher.quoteReplacement(template));
	}
	
	private IContext context = null;
	
	private String insertHtml(String body, String targetCharset, String template){
		info("Inserting html signature...");
		// The finder's index must lie within 0..body.length(), or substring throws; for example,
		// index 40 puts "<div>" + template + "</div>" between characters 39 and 40.
		int indexOfSignaturePlacement = finder.proceed(body, ContentFormat.HTML);

				
		String top = body.substring(0,indexOfSignaturePlacement);
		String divBegin = "<div>";
		String signature = template;
		String divEnd = "</div>";
		String bottom = body.substring(indexOfSignaturePlacement, body.length());

		StringBuilder builder = new StringBuilder();
		builder.append(top);
		builder.append(divBegin);
		builder.append(signature);
		builder.append(divEnd);
		builder.append(bottom);
		
		return builder.toString();
		
	}
	
	private String insertText(String body, String targetCharset, String template){
		info("Inserting text signature...");
		int indexOfSignaturePlacement = finder.proceed(body, ContentFormat.TEXT );
		String top = body.substring(0,indexOfSignaturePlacement);
		// Example: body "Hi\n> old" with index 3 gives "Hi\n" + "\n\n" + template + "\n\n" + ">
		// old".
		String separator = "\n\n";
		String bottom = body.substring(indexOfSignaturePlacement, body.length());
		String signature = template;
		
		StringBuilder builder = new StringBuilder();
		builder.append(top);
		builder.append(separator);
		builder.append(signature);
		builder.append(separator);
		builder.append(bottom);

		return builder.toString();
		
	}
	
	protected void info(String format, Object... arguments){
		ILogger logger = (ILogger)context.get(ILogger.class);
		if(logger == null) return;
		logger.info(String.format(format, arguments));
	}
}
