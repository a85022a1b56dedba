/*
 * Edits an attachment file-name requirement by configuring the one-line input panel it extends
 * rather than building its own controls. The constructor sets the description, label, title and
 * match-type label, then fills the input and search pattern from the given description. getDesc
 * packs the current input and pattern into a new AttachNameReqDesc, and getHelpUrl reads a URL
 * from the context's UI environment.
 */
package msh.app.lib.ui.panel.req;

import msh.app.lib.req.desc.AttachNameReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.ui.panel.AbstractPanelWildRegexOneLineInput;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

public class PanelReqAttachName extends AbstractPanelWildRegexOneLineInput<IReqDesc> {

    private static final long serialVersionUID = -4493152892275676536L;
    private IContext context;

    // -- Constructors --

    public PanelReqAttachName(IContext context, AttachNameReqDesc desc) {
	super();

	this.context = context;

	super.setDescription("Provide message attachment file name.");
	super.setLabelText("File name:", 'f');
	super.setWindowTitle("Attachment File Name");
	super.setMatchTypeLabelText("Match using:", 'm');

	// set data
	super.setUserInput(desc.getFileName());
	super.setSearchPattern(desc.getSearchPattern());
    }

    // ** public methods **

    @Override
    public IReqDesc getDesc() {
	// Builds a new description on each call instead of changing the one passed to the constructor.
	return new AttachNameReqDesc(super.getUserInput(), super.getSearchPattern());
    }

    @Override
    public String getHelpUrl() {
	// Returns null when the context holds no UI environment.
	IUIEnvContext env = (IUIEnvContext) context.get(IUIEnvContext.class);
	if (env == null) {
	    return null;
	}

	return env.get("url:119"); //$NON-NLS-1$
    }
}
