/*
 * Finds an integer position for a template from a boundary and the template's content format.
 */
package msh.app.lib.iface;

import msh.app.lib.templates.ContentFormat;

public interface ITemplatePositionFinder {
    int proceed(String boundary, ContentFormat templateContentFormat);
}
