package msh.app.lib.ui.commands;

import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.iface.IServerDesc;

/**
 * Asks the frame tree to add a node for the given server.
 */
public class CmdAddServerNode implements IDispatchCmd
{
    private final IServerDesc serverDesc;

    public CmdAddServerNode(IServerDesc serverDesc)
    {
        this.serverDesc = serverDesc;
    }

    public IServerDesc getServerDesc()
    {
        return serverDesc;
    }
}
