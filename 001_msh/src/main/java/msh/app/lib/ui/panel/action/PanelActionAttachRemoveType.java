/*
 * Configures the shared wildcard/regex one-line input panel for removing attachments by type. The
 * constructor sets its texts and, when a descriptor is given, the stored type name and match type.
 * getDesc builds an AttachRemoveTypeActionDesc from the base panel's current input and pattern.
 */
package msh.app.lib.ui.panel.action;

import msh.app.lib.action.desc.AttachRemoveTypeActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.ui.panel.AbstractPanelWildRegexOneLineInput;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

/**
 * GUI panel action.
 * 
 */
public class PanelActionAttachRemoveType extends AbstractPanelWildRegexOneLineInput<IActionDesc> {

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
	public PanelActionAttachRemoveType(IContext context, AttachRemoveTypeActionDesc desc) {
		this.context = context;

		super.setDescription("Provide the attachment type."); //$NON-NLS-1$
		super.setLabelText("Attachment type:", 'a'); //$NON-NLS-1$
		super.setWindowTitle("Remove Attachments By Type"); //$NON-NLS-1$
		super.setMatchTypeLabelText("Match using:", 'm'); //$NON-NLS-1$

		// With a null descriptor the base panel keeps its default input and match type, so the
		// same panel serves both creating and editing an action.
		if (desc != null) {
			super.setUserInput(desc.getTypeName());
			super.setSearchPattern(desc.getSearchType());
		}
	}

	@Override
	public IActionDesc getDesc() {
		// Each call builds a new descriptor from the base panel's values at that moment.
		return new AttachRemoveTypeActionDesc(super.getUserInput(), super.getSearchPattern());
	}

	@Override
	public String getHelpUrl() {
		IUIEnvContext env = (IUIEnvContext) context.get(IUIEnvContext.class);
		if (env == null) {
			return null;
		}
		return env.get("url:113"); //$NON-NLS-1$
	}
}
