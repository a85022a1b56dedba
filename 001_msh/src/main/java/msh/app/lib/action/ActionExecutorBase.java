/*
 * Runs a batch of action descriptors against one message. Subclasses register handlers, keyed by a
 * class, through add. proceed hands each descriptor in turn to those handlers, logging and
 * swallowing any exception so the remaining actions still run. It then calls the postProcessing
 * hook, writes the body back with applyBody, and returns the message's milter status.
 */
package msh.app.lib.action;

import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.action.iface.IActionDescCollection;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IMilterHandlerStatus;
import msh.lib.base.dispatcher.MultiCommands;
import msh.lib.base.dispatcher.iface.ICmdHandler;
import msh.lib.base.iface.IContext;
import msh.lib.base.log.iface.ILogger;

public abstract class ActionExecutorBase {
    private MultiCommands<IActionDesc> commands = new MultiCommands<IActionDesc>();

    protected final IContext context;
    private IMessage message = null;
    private ILogger logger;

    /**
     * The logger is fetched once here; when the context has none, info and exception do nothing.
     */
    public ActionExecutorBase(IContext context, IMessage original) throws CloneNotSupportedException {
        this.context = context;
        this.message = original;
        this.logger = (ILogger) context.get(ILogger.class);
    }

    protected void add(java.lang.Class<? extends Object> c, ICmdHandler<IActionDesc> h) {
        commands.add(c, h);
    }

    public IMilterHandlerStatus proceed(IActionDescCollection collection) throws Exception {
        // An empty collection returns the current status at once, skipping both postProcessing and
        // applyBody.
        if (collection.size() == 0) {
            info("No actions to execute.");
            return this.message.getMilterHandlerStatus();
        }

        for (IActionDesc at : collection) {
            try {
                info(String.format("Action: %s", at.getActionName()));
                commands.invokeWithReturn(at);
                info("Done.");
            } catch (Exception e) {
                if (logger != null) {
                    logger.exception(e);
                }
            }
        }
        info("-- POSTPROCESSING --");
        this.postProcessing();
        this.message.applyBody();
        return this.message.getMilterHandlerStatus();
    }

    protected IMessage getMessage() {
        return this.message;
    }

    public void info(String info) {
        if (logger == null) {
            return;
        }

        logger.info(info);
    }

    public void exception(Exception ex) {
        if (logger == null) {
            return;
        }

        logger.exception(ex);
    }

    /**
     * Hook that runs after all actions and before applyBody; the default does nothing.
     */
    protected void postProcessing() {}
}
