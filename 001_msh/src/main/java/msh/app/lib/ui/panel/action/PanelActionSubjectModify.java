/*
 * Edits a "modify subject" action through the one-line input panel of its base class. The
 * constructor hands the prompt, the label with mnemonic 's', the current subject and the window
 * title to the base, and getDesc wraps the current input in a new description.
 */
package msh.app.lib.ui.panel.action;

import msh.app.lib.action.desc.SubjectModifyActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.ui.panel.AbstractPanelOneLineInput;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

public class PanelActionSubjectModify extends AbstractPanelOneLineInput<IActionDesc> {

	private static final long serialVersionUID = -3706790467153434418L;
	private IContext context;

	public PanelActionSubjectModify(IContext context, SubjectModifyActionDesc desc) {
		this.context = context;
		super.setDescription("Provide new message subject.");
		super.setLabelText("Subject:", 's');
		super.setUserInput(desc.getSubject());
		super.setWindowTitle("Modify Message Subject");
	}

	@Override
	public IActionDesc getDesc() {
		return new SubjectModifyActionDesc(super.getUserInput());
	}

	@Override
	public String getHelpUrl() {
		IUIEnvContext env = context.get(IUIEnvContext.class);
		// Without a UI environment in the context there is no help link.
		if (env == null)
			return null;
		return env.get("url:134");
	}
}
