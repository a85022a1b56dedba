package msh.app.lib.ui.commands;

import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.iface.IServerDesc;

/**
 * Tells that the given server was removed from the servers list.
 */
public class CmdDisconnectServer implements IDispatchCmd
{
    private final IServerDesc serverDesc;

    public CmdDisconnectServer(IServerDesc serverDesc)
    {
        this.serverDesc = serverDesc;
    }

    public IServerDesc getServerDesc()
    {
        return serverDesc;
    }
}
