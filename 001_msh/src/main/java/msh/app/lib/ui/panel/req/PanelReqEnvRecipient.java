/*
 * Edits an envelope-recipient requirement by configuring the one-line input panel it extends with
 * recipient texts, then filling the address and search pattern from the given description. getDesc
 * turns the current input and pattern into a new EnvParticipantReqDesc, and getHelpUrl reads a URL
 * from the context's UI environment.
 */
package msh.app.lib.ui.panel.req;

import msh.app.lib.ParticipantType;
import msh.app.lib.req.desc.EnvParticipantReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.ui.panel.AbstractPanelWildRegexOneLineInput;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

public class PanelReqEnvRecipient extends AbstractPanelWildRegexOneLineInput<IReqDesc> {

    private static final long serialVersionUID = -4493152892275676536L;
    private IContext context;

    // -- Constructors --

    public PanelReqEnvRecipient(IContext context, EnvParticipantReqDesc desc) {
	super();

	this.context = context;
	super.setDescription("Provide envelope recipient email address.");
	super.setLabelText("Email address:", 'e');
	// The address is copied as given; unlike the sender panel, there is no null check here before
	// it is passed on.
	super.setUserInput(desc.getEmailAddress());
	super.setWindowTitle("Envelope Recipient");
	super.setSearchPattern(desc.getSearchPattern());
	super.setMatchTypeLabelText("Match using:", 'm');
    }

    // ** public methods **

    @Override
    public IReqDesc getDesc() {
	// The participant type is always To, so the result is a recipient requirement whatever the
	// incoming description held.
	return new EnvParticipantReqDesc(super.getUserInput(), ParticipantType.To, super.getSearchPattern());
    }

    @Override
    public String getHelpUrl() {
	// Returns null when the context holds no UI environment.
	IUIEnvContext env = (IUIEnvContext) context.get(IUIEnvContext.class);
	if (env == null) {
	    return null;
	}

	return env.get("url:123"); //$NON-NLS-1$
    }
}
