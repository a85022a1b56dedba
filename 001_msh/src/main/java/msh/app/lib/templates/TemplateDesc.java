/*
 * Describes a named template with HTML and plain-text bodies, a file name for each body, an id,
 * and whether it can be edited. As a displayable item it returns its name for both the display
 * name and the display value. A copy made through the copy constructor or clone keeps the name,
 * both bodies and the editable flag, but takes a new id and new file names from the field
 * initializers.
 */
package msh.app.lib.templates;

import java.io.Serializable;

import msh.app.lib.req.iface.IDescDisplayable;
import msh.lib.base.helpers.MiscHelper;
import msh.lib.base.iface.ICloneable;
import msh.lib.base.iface.IServicesContainer;

public class TemplateDesc implements IDescDisplayable, ICloneable<TemplateDesc>, Serializable {
    private static final long serialVersionUID = -3022916228623576486L;
    private String templateName = "";
    /**
     * The id and both file names each get their own value from MiscHelper.getGUID(12) for every
     * new instance, including copies.
     */
    private String id = MiscHelper.getGUID(12);
    private String htmlFilename = MiscHelper.getGUID(12);
    private String plainFilename = MiscHelper.getGUID(12);
    private String htmlTemplate;
    private String plainTemplate;
    private boolean editable = true;

    public TemplateDesc() {
    }

    public TemplateDesc(TemplateDesc oth) {
        // Delegates to the four-argument constructor, so oth's id and file names are not carried
        // over.
        this(oth.getName(), oth.getHtmlTemplate(), oth.getPlainTemplate(), oth.isEditable());
    }

    public TemplateDesc(String name, String htmlTemplate, String plainTemplate, boolean editable) {
        templateName = name;
        this.htmlTemplate = htmlTemplate;
        this.plainTemplate = plainTemplate;
        this.editable = editable;
    }

    @Override
    public TemplateDesc clone() throws CloneNotSupportedException {
        // Never actually throws despite the declared exception; the copy shares the same strings
        // but has a different id.
        return new TemplateDesc(this);
    }

    @Override
    public String getDisplayName() {
        return templateName;
    }

    @Override
    public String getDisplayValue(IServicesContainer data) {
        return templateName;
    }

    public String getName() {
        return templateName;
    }

    public void setName(String name) {
        templateName = name;
    }

    public String getHtmlTemplate() {
        return htmlTemplate;
    }

    public String getHtmlFileName() {
        return htmlFilename;
    }

    public void setHtmlTemplate(String template) {
        htmlTemplate = template;
    }

    public void setPlainTemplate(String template) {
        plainTemplate = template;
    }

    public void setHtmlFileName(String fileName) {
        htmlFilename = fileName;
    }

    public String getPlainTemplate() {
        return plainTemplate;
    }

    public String getPlainFileName() {
        return plainFilename;
    }

    public void setPlainFileName(String filename) {
        plainFilename = filename;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getDisplayNameUI(String locale) {
        // Returns null for every locale, so callers must fall back to getDisplayName.
        return null;
    }

    public void setEditable(boolean input) {
        editable = input;
    }

    @Override
    public boolean isEditable() {
        return editable;
    }
}
