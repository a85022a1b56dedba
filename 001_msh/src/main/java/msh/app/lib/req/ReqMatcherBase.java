package msh.app.lib.req;

import msh.app.lib.iface.IMessage;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.req.iface.IReqDescCollection;
import msh.app.lib.req.iface.IReqProcessor;
import msh.lib.base.dispatcher.MultiCommands;
import msh.lib.base.dispatcher.iface.ICmdHandler;
import msh.lib.base.iface.IContext;
import msh.lib.base.log.iface.ILogger;

/**
 * Base for matchers that map each condition description's type to a handler (registered through
 * add) and evaluate a collection of them against one message.
 */
public abstract class ReqMatcherBase implements IReqProcessor {
	private final MultiCommands<IReqDesc> commands = new MultiCommands<IReqDesc>();

	protected final IContext context;
	protected final IMessage message;
	private final ILogger logger;

	private boolean allMatched = false;
	private boolean anyMatched = false;

	public ReqMatcherBase(IContext context, IMessage message) {
		this.context = context;
		this.message = message;
		this.logger = context.get(ILogger.class);
	}

	protected void add(Class<?> c, ICmdHandler<IReqDesc> h) {
		commands.add(c, h);
	}

	/**
	 * Evaluates every condition; a condition whose handler fails counts as not matched.
	 */
	@Override
	public void proceed(IReqDescCollection collection) {
		allMatched = true;
		anyMatched = false;

		for (IReqDesc req : collection) {
			boolean matched = false;
			try {
				matched = commands.invokeWithReturn(req);
			} catch (Exception e) {
				if (logger != null) {
					logger.exception(e);
				}
			}

			if (matched) {
				anyMatched = true;
			} else {
				allMatched = false;
			}
		}
	}

	@Override
	public boolean isAllMatched() {
		return allMatched;
	}

	@Override
	public boolean isAnyMatched() {
		return anyMatched;
	}
}
