/*
 * Picks the offset in a message body where a bottom disclaimer goes: for HTML, the position
 * RegexHelper.search reports for the closing body tag, and for any other format, or HTML without
 * that tag, the end of the body.
 */
package msh.app.lib;

import msh.app.lib.iface.ITemplatePositionFinder;
import msh.app.lib.templates.ContentFormat;
import msh.lib.base.helpers.RegexHelper;
import msh.lib.base.iface.IContext;

/**
 * The DisclaimerBottomPositionFinder class
 */
public class DisclaimerBottomPositionFinder implements ITemplatePositionFinder {

    public DisclaimerBottomPositionFinder(IContext context) {
    }

    public int proceed(String body, ContentFormat format) {
        int result = -1;
        switch (format) {
            case HTML:
                result = RegexHelper.search(body, "</body>");
                if (result == -1) {
                    result = body.length();
                }
                break;
            default:
                result = body.length();
                break;
        }
        return result;
    }
}
