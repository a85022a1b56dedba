/*
 * Base for handlers that receive an IReqDesc through invoke, cast it unchecked to the type
 * parameter T and pass it to proceed, whose boolean becomes invoke's result. The logger is looked
 * up once from the context at construction; info and exception do nothing when the context or the
 * logger is null.
 */
package msh.app.lib.req.iface;

import msh.lib.base.dispatcher.iface.ICmdHandler;
import msh.lib.base.iface.IContext;
import msh.lib.base.log.iface.ILogger;

public abstract class ReqBase<T> implements ICmdHandler<IReqDesc> {
    protected final IContext context;
    private ILogger logger;

    public ReqBase(IContext ctx) {
        context = ctx;
        if (ctx != null)
            logger = (ILogger) ctx.get(ILogger.class);
    }

    protected void info(String fmt, Object... args) {
        if (logger == null)
            return;

        logger.info(fmt, args);
    }

    protected void exception(Exception ex) {
        if (logger == null)
            return;

        logger.exception(ex);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean invoke(IReqDesc req) {
        // The cast to T is erased, so a descriptor of the wrong type fails with ClassCastException
        // only once the subclass's proceed is entered.
        return proceed((T) req);
    }

    abstract public boolean proceed(T req);
}
