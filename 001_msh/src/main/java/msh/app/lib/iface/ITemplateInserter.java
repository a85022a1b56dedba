/*
 * Inserts template text into content of a given format for a part id and returns a string.
 */
package msh.app.lib.iface;

import msh.app.lib.templates.ContentFormat;

public interface ITemplateInserter {
    String addTemplate(ContentFormat format, String content, String partId, String templateText);
}
