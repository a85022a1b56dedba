/*
 * Edits an envelope-sender requirement by configuring the one-line input panel it extends with
 * sender texts. The constructor copies the description's address text into the input only when an
 * address is present, and sets the search pattern. getDesc wraps the current input in a new
 * EmailAddress inside a new EnvSenderReqDesc, and getHelpUrl reads a URL from the context's UI
 * environment.
 */
package msh.app.lib.ui.panel.req;

import msh.app.lib.EmailAddress;
import msh.app.lib.iface.IEmailAddress;
import msh.app.lib.req.desc.EnvSenderReqDesc;
import msh.app.lib.req.desc.iface.IEnvSenderReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.ui.panel.AbstractPanelWildRegexOneLineInput;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

public class PanelReqEnvSender extends AbstractPanelWildRegexOneLineInput<IReqDesc> {

    private static final long serialVersionUID = -4493152892275676536L;
    private IContext context;

    // -- Constructors --

    public PanelReqEnvSender(IContext context, IEnvSenderReqDesc desc) {
	super();

	this.context = context;

	super.setDescription("Provide envelope sender email address.");
	super.setLabelText("Email address:", 'e');
	super.setWindowTitle("Envelope Sender");
	super.setMatchTypeLabelText("Match using:", 'm');

	// set data
	IEmailAddress emailAddress = desc.getEmailAddress();
	// With no address on the description, setUserInput is skipped and the input keeps whatever the
	// superclass starts with.
	if (emailAddress != null) {
	    super.setUserInput(emailAddress.getValue());
	}
	// The search type from the description fills the match-type control in the superclass.
	super.setSearchPattern(desc.getSearchType());

    }

    // ** public methods **

    @Override
    public IReqDesc getDesc() {
	// A new EmailAddress is built from the raw input on each call, so the typed text is not
	// checked here.
	return new EnvSenderReqDesc(new EmailAddress(super.getUserInput()), super.getSearchPattern());
    }

    @Override
    public String getHelpUrl() {
	// Returns null when the context holds no UI environment.
	IUIEnvContext env = (IUIEnvContext) context.get(IUIEnvContext.class);
	if (env == null) {
	    return null;
	}

	return env.get("url:124"); //$NON-NLS-1$
    }
}
