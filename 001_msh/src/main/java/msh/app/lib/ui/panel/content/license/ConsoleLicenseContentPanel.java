package msh.app.lib.ui.panel.content.license;

import msh.app.lib.ui.context.Context;
import msh.app.lib.ui.context.UIEnvContext;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUIEnvContext;

/**
 * The console's licence panel; its links are the console environment's licence urls. The base
 * constructor reads them, before this class has fields, so they come from the shared context.
 */
public class ConsoleLicenseContentPanel extends LicenseContentPanel2 {

	private static final long serialVersionUID = 4473581934203546719L;

	public ConsoleLicenseContentPanel(IContext context, IServerDesc desc) {
		super(context, desc);
	}

	@Override
	protected String getUrlHowToImportLicense() {
		return getUrl(UIEnvContext.URL_LICENSE_HOW_TO_IMPORT);
	}

	@Override
	protected String getUrlBuyFullLicense() {
		return getUrl(UIEnvContext.URL_LICENSE_BUY);
	}

	@Override
	protected String getUrlTrialLicense() {
		return getUrl(UIEnvContext.URL_LICENSE_TRIAL);
	}

	private static String getUrl(String key) {
		IUIEnvContext env = Context.getInstance().get(IUIEnvContext.class);
		return env == null ? null : env.get(key);
	}

}
