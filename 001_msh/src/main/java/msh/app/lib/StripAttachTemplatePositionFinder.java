/*
 * Gives an insertion point at the start of the content: just after the opening body tag for HTML,
 * or index 0 for other formats and for HTML without a body tag.
 */
package msh.app.lib;

import msh.app.lib.iface.ITemplatePositionFinder;
import msh.app.lib.templates.ContentFormat;
import msh.lib.base.helpers.RegexHelper;

public class StripAttachTemplatePositionFinder implements
		ITemplatePositionFinder {

	@Override
	public int proceed(String body, ContentFormat format) {
		int result = -1;
		switch(format){
		case HTML:
			// position right after the opening body tag
			result = RegexHelper.search(body, "<body");
			if(result == -1) result = 0;
			else result = body.indexOf(">", result)+1;
			break;
		default:
			result = 0;
			break;
		}
		
		return result;
	}

}
