/*
 * Edits an attachment file-type requirement by configuring the one-line input panel it extends:
 * the constructor sets the texts and fills the input and search pattern from the given
 * description. getDesc returns a new AttachTypeReqDesc built from the current input and pattern,
 * and getHelpUrl reads a URL from the context's UI environment.
 */
package msh.app.lib.ui.panel.req;

import msh.app.lib.req.desc.AttachTypeReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.ui.panel.AbstractPanelWildRegexOneLineInput;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

public class PanelReqAttachType extends AbstractPanelWildRegexOneLineInput<IReqDesc> {

    private static final long serialVersionUID = -4493152892275676536L;
    private IContext context;

    // -- Constructors --

    public PanelReqAttachType(IContext context, AttachTypeReqDesc desc) {
	super();

	this.context = context;

	super.setDescription("Provide message attachment file type.");
	super.setLabelText("File type:", 'f');
	super.setWindowTitle("Attachment File Type");
	// Values from the description go into the superclass controls, and getDesc reads them back
	// from there.
	super.setUserInput(desc.getType());
	super.setSearchPattern(desc.getSearchPattern());
	super.setMatchTypeLabelText("Match using:", 'm');
    }

    // ** public methods **

    @Override
    public IReqDesc getDesc() {
	// Builds a new description on each call; the one given to the constructor is not modified.
	return new AttachTypeReqDesc(super.getUserInput(), super.getSearchPattern());
    }

    @Override
    public String getHelpUrl() {
	// Returns null when the context holds no UI environment.
	IUIEnvContext env = (IUIEnvContext) context.get(IUIEnvContext.class);
	if (env == null) {
	    return null;
	}

	return env.get("url:121"); //$NON-NLS-1$
    }
}
