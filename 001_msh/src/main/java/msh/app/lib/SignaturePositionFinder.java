/*
 * Finds the character index in a message body where a signature should go: the earliest match of
 * any configured reply-separator pattern for the content format, otherwise the closing body tag
 * for HTML, otherwise the end of the body. Settings are read from the context once, at
 * construction. The logger is looked up again on each log call, and nothing is logged when none is
 * registered.
 */
package msh.app.lib;

import java.util.List;

import msh.app.lib.iface.ISignatureSettings;
import msh.app.lib.iface.ITemplatePositionFinder;
import msh.app.lib.templates.ContentFormat;
import msh.lib.base.helpers.RegexHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.log.iface.ILogger;

public class SignaturePositionFinder implements ITemplatePositionFinder{
	
	private ISignatureSettings settings = null;
	private IContext context = null;
	
	/**
	 * Fails at construction when the context holds no ISignatureSettings, so proceed can use
	 * settings without a null check.
	 */
	public SignaturePositionFinder(IContext context){
		this.context = context;
		settings = (ISignatureSettings)context.get(ISignatureSettings.class);
		if(settings == null)
			throw new UnsupportedOperationException("[INTERNAL ERROR] Provide valid ISignatureSettings implementation.");
	}

	@Override
	public int proceed(String body, ContentFormat format)
	{
		info("Searching reply separator [%s]...", format.toString());
		List<String> items = null;
		switch(format){
		case HTML:
			items = settings.getHtmlItems();
			break;
		default:
			items = settings.getPlainItems();
			break;
		}
		
		// body.length() serves as the "not found" value, and each smaller match replaces it; for
		// example, matches at 120 and 40 in a 300-character body give 40.
		int indexOfSignaturePlacement=body.length();
		for(String searchingPattern : items){
			info("Trying to find reply separator using: %s", searchingPattern);
				int currentPosition =  RegexHelper.search(body, searchingPattern);
				if(currentPosition != -1){
					info("Reply separator found at: %d", currentPosition);
					if(currentPosition<indexOfSignaturePlacement)
						indexOfSignaturePlacement = currentPosition;					
				}
		}
		
		// Only when HTML has no separator match does it fall back to the "</body>" position, so
		// the signature lands inside the body element.
		if(format == ContentFormat.HTML && indexOfSignaturePlacement == body.length()){
			int currentPosition =  RegexHelper.search(body, "</body>");
			if(currentPosition != -1)
			{
				indexOfSignaturePlacement = currentPosition;
				info("Reply separator not found, using end of html body: %d", indexOfSignaturePlacement);
			}
			else info("Didn't found end of body tag in html message.");
		}
		
		if(indexOfSignaturePlacement == body.length())
			info("Reply separator not found, using end of whole message body: %d", indexOfSignaturePlacement);
		return indexOfSignaturePlacement;
	}
	
	/**
	 * When the context has no logger, the message is neither formatted nor written.
	 */
	protected void info(String format, Object... arguments){
		ILogger logger = (ILogger)context.get(ILogger.class);
		if(logger == null) return;
		logger.info(String.format(format, arguments));
	}
}
