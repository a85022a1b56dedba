package msh.app.lib.ui.commands;

import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.iface.IServerDesc;

/**
 * Asks to save the unsaved settings of one server, or of every server when built without one.
 */
public class CmdSaveChanges implements IDispatchCmd
{
    private final IServerDesc serverDesc;

    public CmdSaveChanges()
    {
        this(null);
    }

    public CmdSaveChanges(IServerDesc serverDesc)
    {
        this.serverDesc = serverDesc;
    }

    /**
     * The server to save, or null for all servers.
     */
    public IServerDesc getServerDesc()
    {
        return serverDesc;
    }
}
