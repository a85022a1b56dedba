package msh.app.lib.ui.commands;

import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.iface.IServerDesc;

/**
 * Asks the frame tree to reconnect to the given server and read its settings again.
 */
public class CmdReconnectServer implements IDispatchCmd
{
    private final IServerDesc serverDesc;

    public CmdReconnectServer(IServerDesc serverDesc)
    {
        this.serverDesc = serverDesc;
    }

    public IServerDesc getServerDesc()
    {
        return serverDesc;
    }
}
