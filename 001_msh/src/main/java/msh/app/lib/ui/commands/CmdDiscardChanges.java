package msh.app.lib.ui.commands;

import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.iface.IServerDesc;

/**
 * Asks to drop the unsaved settings of the given server and read them again.
 */
public class CmdDiscardChanges implements IDispatchCmd
{
    private final IServerDesc serverDesc;

    public CmdDiscardChanges(IServerDesc serverDesc)
    {
        this.serverDesc = serverDesc;
    }

    public IServerDesc getServerDesc()
    {
        return serverDesc;
    }
}
