/*
 * Configures the shared wildcard/regex one-line input panel for removing attachments by name. The
 * constructor sets its texts and, when a descriptor is given, the stored name and match type.
 * getDesc rebuilds an AttachRemoveNameActionDesc from the base panel's current input and pattern.
 */
package msh.app.lib.ui.panel.action;

import msh.app.lib.action.desc.AttachRemoveNameActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.ui.panel.AbstractPanelWildRegexOneLineInput;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

/**
 * GUI panel action.
 * 
 */
public class PanelActionAttachRemoveName extends AbstractPanelWildRegexOneLineInput<IActionDesc> {

	/**
	 * Serial ID.
	 */
	private static final long serialVersionUID = -3706790467153434418L;

	private IContext context;

	/**
	 * Constructor.
	 * 
	 * @param context
	 */
	public PanelActionAttachRemoveName(IContext context, AttachRemoveNameActionDesc desc) {
		this.context = context;
		super.setDescription("Provide attachment name."); //$NON-NLS-1$
		super.setLabelText("Attachment name:", 'a'); //$NON-NLS-1$
		super.setWindowTitle("Remove Attachments By Name"); //$NON-NLS-1$
		super.setMatchTypeLabelText("Match using:", 'm'); //$NON-NLS-1$

		// A null descriptor leaves the base panel's default input and match type in place.
		if (desc != null) {
			super.setUserInput(desc.getFileName());
			super.setSearchPattern(desc.getSearchType());
		}
	}

	@Override
	public IActionDesc getDesc() {
		// The name and match type come from the base panel at call time, so the result reflects
		// the latest edits.
		return new AttachRemoveNameActionDesc(super.getUserInput(), super.getSearchPattern());
	}

	@Override
	public String getHelpUrl() {
		IUIEnvContext env = (IUIEnvContext) context.get(IUIEnvContext.class);
		if (env == null) {
			return null;
		}
		return env.get("url:111"); //$NON-NLS-1$
	}
}
