/*
 * Collection of template descriptors that finds and removes entries by id, scanning in iteration
 * order; a null id makes lookup return null and removal do nothing.
 */
package msh.app.lib.templates;

import msh.lib.base.CollectionT;
import msh.lib.base.helpers.StringHelper;

public class TemplatesDescCollection extends CollectionT<TemplateDesc> {
    private static final long serialVersionUID = 6232316727550208052L;

    public TemplateDesc getTemplate(String id) {
        if (id == null)
            return null;

        for (TemplateDesc v : this) {
            if (StringHelper.equal(v.getId(), id))
                return v;
        }

        return null;
    }

    public void removeTemplate(String id) {
        if (id == null)
            return;

        for (TemplateDesc v : this) {
            if (StringHelper.equal(v.getId(), id)) {
                // Returning right after remove stops the for-each on the changed collection and
                // drops only the first match.
                remove(v);
                return;
            }
        }
    }
}
