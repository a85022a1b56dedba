/*
 * Picks the offset for a top disclaimer: just past the opening body tag in HTML, else 0.
 */
package msh.app.lib;

import msh.app.lib.iface.ITemplatePositionFinder;
import msh.app.lib.templates.ContentFormat;
import msh.lib.base.helpers.RegexHelper;
import msh.lib.base.iface.IContext;

/**
 * The DisclaimerTopPositionFinder class
 */
public class DisclaimerTopPositionFinder implements ITemplatePositionFinder {

    public DisclaimerTopPositionFinder(IContext context) {
    }

    public int proceed(String body, ContentFormat format) {
        int result = 0;
        switch (format) {
            case HTML:
                result = RegexHelper.search(body, "<body");
                if (result != -1) {
                    // Skips past the '>' ending the tag so its attributes stay whole: if search
                    // reports 6 in '<html><body class=x>Hi', the '>' is at 19 and the result is
                    // 20; with no '>', indexOf gives -1 and the result becomes 0.
                    result = body.indexOf(">", result) + 1;
                } else {
                    result = 0;
                }
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }
}
