package msh.app.lib.ui.commands;

import msh.lib.base.dispatcher.iface.IDispatchCmd;

/**
 * Asks to load the local list of servers.
 */
public class CmdLoadLocalSettings implements IDispatchCmd
{
}
