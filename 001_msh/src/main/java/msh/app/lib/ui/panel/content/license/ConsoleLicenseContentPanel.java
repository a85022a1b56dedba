package msh.app.lib.ui.panel.content.license;

import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;

/**
 * The console's licence panel. No licence web page addresses are known, so the buy and trial
 * links stay hidden.
 */
public class ConsoleLicenseContentPanel extends LicenseContentPanel2 {

	private static final long serialVersionUID = 4473581934203546719L;

	public ConsoleLicenseContentPanel(IContext context, IServerDesc desc) {
		super(context, desc);
	}

	@Override
	protected String getUrlHowToImportLicense() {
		return null;
	}

	@Override
	protected String getUrlBuyFullLicense() {
		return null;
	}

	@Override
	protected String getUrlTrialLicense() {
		return null;
	}

}
