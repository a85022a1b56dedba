package msh.ds.lib.action;

import msh.app.lib.action.desc.AddDisclaimerActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.action.iface.IActionDescCollection;
import msh.app.lib.action.processor.ActionProcessor;
import msh.app.lib.iface.IMessage;
import msh.app.lib.req.DisclaimerNoDuplicatesReq;
import msh.app.lib.req.desc.DisclaimerNoDuplicatesDesc;
import msh.app.lib.req.iface.IReqProcessor;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.ds.lib.IO;
import msh.ds.lib.req.ReqMatcher;
import msh.ds.lib.settings.iface.IDisclaimerRule;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;

/**
 * Custom Action collector for purposes of this
 * implementation. This collector provides an
 * overriden disclaimer exception checker method
 * dedicated for purposes of this particular 
 * project. 
 * <p>
 *   It uses <code>ActionProcessor</code> object
 *   in order to obtain current action or
 *   reject the request.
 * </p>
 * 
 * @see ActionProcessor
 */
public class ActionCollector extends ActionProcessor {

	public ActionCollector(IContext context, IMessage message) {
		super(context,message);
	}
	
	@Override
	protected IReqProcessor getReqProcessorInstance() {
		return new ReqMatcher(this.context,this.message);
	}

	/**
	 * Checks whether current action if <code>AddDisclaimerAction</code>
	 * satisfies <code>DisclaimerNoDuplicates</code> settings.
	 * 
	 * @param action
	 * @return true if action should be omitted
	 */
	@Override
	protected boolean checkCustomExceptions(IActionDesc action) {
		
		// Only actions that implement IDisclaimerRule carry duplicate settings; any other action
		// is never omitted here.
		if (!(action instanceof IDisclaimerRule))
			return false;
		
		IDisclaimerRule rule = (IDisclaimerRule)action;
		DisclaimerNoDuplicatesDesc noDuplicatesDesc = rule.getDisclaimerNoDuplicates();
		
		// A rule with no action collection cannot name a template, so it is not treated as a
		// duplicate.
		IActionDescCollection actions = rule.getActions();
		if (actions == null)
			return false;
		
		// Only the first action of the rule is inspected; a disclaimer placed later in the
		// collection is not checked for duplicates.
		IActionDesc first = actions.getFirst();
		if (!(first instanceof AddDisclaimerActionDesc))
			return false;
		
		this.info("Checking disclaimer duplicate.");
		
		AddDisclaimerActionDesc addDisclaimerDesc = (AddDisclaimerActionDesc)first; 
		String templateId = addDisclaimerDesc.getTemplateId();

		this.info("TemplateID: %s",templateId);
		
		// Both the environment and the templates must be registered in the context before this
		// check runs; a missing one fails the whole request instead of skipping the check.
		IEnvContext env = (IEnvContext)this.context.get(IEnvContext.class);
		if (env == null)
			throw new UnsupportedOperationException("PROVIDE VALID IENVCONTEXT!");
		
		TemplatesDescCollection templates = (TemplatesDescCollection)this.context.get(TemplatesDescCollection.class);
		if (templates == null)
			throw new UnsupportedOperationException("PROVIDE VALID TEMPLATES!");
		
		String templatesPath = env.get(IO.DIRPATH_TEMPLATES);
		
		this.info("Templates dir path: %s",templatesPath);
		
		DisclaimerNoDuplicatesReq req = new DisclaimerNoDuplicatesReq(this.context,this.message,templatesPath,templates,templateId);
		
		// The returned value decides omission: true skips this action for the current message.
		return req.proceed(noDuplicatesDesc);
	}
	

}
