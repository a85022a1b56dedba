package msh.app.lib.ui.commands;

import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.iface.IServerDesc;

/**
 * Tells that settings have (or no longer have) unsaved changes. Built with a server, it marks
 * that server's settings dirty; built with a flag, it only reports the application state.
 */
public class CmdDirty implements IDispatchCmd
{
    private final boolean value;
    private final IServerDesc server;

    public CmdDirty(boolean value)
    {
        this.value = value;
        this.server = null;
    }

    public CmdDirty(IServerDesc server)
    {
        this.value = true;
        this.server = server;
    }

    public boolean getValue()
    {
        return value;
    }

    /**
     * The server whose settings changed, or null.
     */
    public IServerDesc getServer()
    {
        return server;
    }
}
