/*
 * Edits an action that adds one envelope recipient through the one-line input base panel: the
 * constructor sets label, mnemonic, title, description and starting address, and getDesc wraps the
 * current input in a new description.
 */
package msh.app.lib.ui.panel.action;

import msh.app.lib.action.desc.EnvRecipientAddActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.ui.panel.AbstractPanelOneLineInput;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

public class PanelActionEnvRecipientAdd extends AbstractPanelOneLineInput<IActionDesc> {
    
    private static final long serialVersionUID = -3706790467153434418L;

	private IContext context;

	public PanelActionEnvRecipientAdd(IContext context, EnvRecipientAddActionDesc desc) {
	    this.context = context;
		super.setDescription("Provide envelope recipient email address.");
		super.setLabelText("Email address:", 'e');
		super.setUserInput(desc.getRecipientEmail());
		super.setWindowTitle("Add Envelope Recipient");
	}

	@Override
	public IActionDesc getDesc() {
		return new EnvRecipientAddActionDesc(super.getUserInput());
	}
	
	@Override
    public String getHelpUrl() {
        // Returns null without a UI environment in the context; otherwise the help link comes from
        // that environment under this key.
        IUIEnvContext env = this.context.get(IUIEnvContext.class);
        if(env == null) {
            return null;
        }
        
        return env.get("url:103");
    }

}
