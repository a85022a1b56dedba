package msh.app.lib.ui.commands;

import msh.lib.base.dispatcher.iface.IDispatchCmd;

/**
 * Asks to save the local list of servers.
 */
public class CmdSaveLocalSettings implements IDispatchCmd
{
}
