package msh.ds.lib.settings;

import msh.app.lib.action.desc.AddDisclaimerActionDesc;
import msh.app.lib.action.desc.AddSignatureActionDesc;
import msh.app.lib.action.desc.SleepActionDesc;
import msh.app.lib.xml.ActionDescXmlProcessorBase;
import msh.app.lib.xml.actions.AddDisclaimerActionDescXml;
import msh.app.lib.xml.actions.SleepActionDescXml;
import msh.ds.lib.settings.xml.AddSignatureActionDescXml;
import msh.lib.base.iface.IContext;

/**
 * An Action IActionDescXml builder implementation
 * for purposes of this framework implementation only.
 * <p>
 *   It resolves all custom action desc implementations
 *   within <code>ActionDescXmlProcessorBase</code> initializer.
 *   All missing implementations can be implemented here in 
 *   order to resolve request.
 * </p>
 * 
 * @see ActionDescXmlProcessorBase
 *
 */
public class ActionDescXmlProcessor extends ActionDescXmlProcessorBase {
	
	/**
	 * The context argument is not used; registration depends only on the description class.
	 */
	public ActionDescXmlProcessor(IContext context) {
		this.add(AddDisclaimerActionDesc.class, new AddDisclaimerActionDescXml());
		// The signature XML handler comes from this project's settings package, unlike the other
		// two.
		this.add(AddSignatureActionDesc.class, new AddSignatureActionDescXml());
		this.add(SleepActionDesc.class, new SleepActionDescXml());
	}

}
