/*
 * Builds the action executor for one message by pairing each supported action description class
 * with the action object that carries it out: disclaimer, signature and sleep. The context must
 * already hold an IEnvContext and a TemplatesDescCollection; if either is missing, the constructor
 * throws UnsupportedOperationException.
 */
package msh.ds.lib.action;

import msh.app.lib.action.ActionExecutorBase;
import msh.app.lib.action.AddDisclaimerAction;
import msh.app.lib.action.AddSignatureAction;
import msh.app.lib.action.SleepAction;
import msh.app.lib.action.desc.AddDisclaimerActionDesc;
import msh.app.lib.action.desc.AddSignatureActionDesc;
import msh.app.lib.action.desc.SleepActionDesc;
import msh.app.lib.iface.IMessage;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.ds.lib.IO;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;

/**
 * Custom Action Executor implemented for purposes of
 * this framework implemenation. Put all custom action
 * here.
 * <p>
 *   Consider performing this helper base class
 *   <code>ActioExecutorBase</code> for default 
 *   data initialization.
 * </p>
 * 
 * @see ActionExecutorBase
 *
 */
public class ActionExecutor extends ActionExecutorBase {

	public ActionExecutor(IContext context, IMessage message) throws CloneNotSupportedException {
		super(context, message);

		// Both lookups run before any add call, so a missing entry fails before any action has
		// been paired.
		IEnvContext env = (IEnvContext)this.context.get(IEnvContext.class);
		if (env == null)
			throw new UnsupportedOperationException("PROVIDE VALID IENVCONTEXT!");
		
		TemplatesDescCollection templates = (TemplatesDescCollection)this.context.get(TemplatesDescCollection.class);
		if (templates == null)
			throw new UnsupportedOperationException("PROVIDE VALID TEMPLATES!");
		
		// Disclaimer and signature actions share the same templates directory path, read from env
		// under IO.DIRPATH_TEMPLATES, and the same templates collection.
		this.add(AddDisclaimerActionDesc.class, new AddDisclaimerAction(this.context,this.getMessage(),env.get(IO.DIRPATH_TEMPLATES),templates));
		this.add(AddSignatureActionDesc.class, new AddSignatureAction(this.context,this.getMessage(),env.get(IO.DIRPATH_TEMPLATES),templates));
		this.add(SleepActionDesc.class, new SleepAction(this.context));
	}

}
