/*
 * Keeps the servers in a TreeMap sorted by address and exposes them as a one-column table whose
 * row index is the server's position in that sorted order. Adding a server stores it with a null
 * value, a settings reply later replaces the value with a ServersTableItemDesc, and every change
 * fires a full table refresh. Index-based lookups rebuild an array of the keys on each call, so
 * their cost grows with the number of servers.
 */
package msh.app.lib.ui.panel.content.servers;

import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.table.AbstractTableModel;

import msh.app.lib.settings.GetServerSettingsReq;
import msh.app.lib.settings.IServerSettings;
import msh.lib.base.ServerDesc;
import msh.lib.base.ServerDescCollection;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IServerDescCollection;

public class ServersTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 8966859949637816873L;

	////////////////////////////////////////////////////////////////////////////
	
	private class ServerDescComparator implements Comparator<IServerDesc> {

		@Override
		public int compare(IServerDesc lhs, IServerDesc rhs) {
			// Case-insensitive: descriptors whose addresses differ only in case compare equal. A
			// second one then replaces the existing entry's value instead of adding a row, and the
			// map keeps the first descriptor object as the key.
			return lhs.getAddress().compareToIgnoreCase(rhs.getAddress());
		}
	}
	
	// servers are added first and their settings are filled in later,
	// so entries are kept in a map keyed (and sorted) by server address
	private TreeMap<IServerDesc, ServersTableItemDesc> servers = new TreeMap<IServerDesc, ServersTableItemDesc>(new ServerDescComparator());

	////////////////////////////////////////////////////////////////////////////

	public static final int COL_SERVER_NAME 	= 0;
	
	public static final int COL_COUNT = 1;
	
	////////////////////////////////////////////////////////////////////////////
	
	public void addServer(IServerDesc server) {
		// Null marks a server whose settings have not arrived yet; re-adding an existing address
		// resets its entry to null.
		servers.put(server, null);
		
		fireTableDataChanged();
	}
	
	////////////////////////////////////////////////////////////////////////////

	@Override
	public int getColumnCount() {
		return COL_COUNT;
	}

	////////////////////////////////////////////////////////////////////////////

	@Override
	public int getRowCount() {
		return servers.size();
	}

	////////////////////////////////////////////////////////////////////////////
	
	@Override
	public String getColumnName(int column) {
		
		switch (column) {
		case COL_SERVER_NAME : {
			return "Server Name";
		}
		}
		
		// Any other index falls back to AbstractTableModel's spreadsheet-style letter names.
		return super.getColumnName(column);
	}

	////////////////////////////////////////////////////////////////////////////
	
	@Override
	public Object getValueAt(int row, int col) {
		Set<IServerDesc> keys = servers.keySet();
		// Rows follow ascending address order: with keys "beta" and "Alpha", row 0 is Alpha and
		// row 1 is beta.
		ServerDesc[] array = keys.toArray(new ServerDesc[] { });
		
		ServerDesc serverDescSec = array[row];
		
		switch (col) {
		case COL_SERVER_NAME : {
            return serverDescSec.getAddress();
		}
		}
		
		return null;
	}

	////////////////////////////////////////////////////////////////////////////

	public void updateServer(GetServerSettingsReq req) {
		// Lookup uses the same address comparator, so the reply updates the row with a matching
		// address, or adds a new row if none matches.
		servers.put(req.getServerDesc(), new ServersTableItemDesc(req.getSettings(), req.getLicense()));
		fireTableDataChanged();
	}

	////////////////////////////////////////////////////////////////////////////

	public Map<IServerDesc, ServersTableItemDesc> getServersSettings() {
		// Returns the live map itself; callers iterate over it and change entries through it.
		return servers;
	}

	////////////////////////////////////////////////////////////////////////////
	
	public void removeServer(int index) {
		Set<IServerDesc> keys = servers.keySet();
		ServerDesc[] array = keys.toArray(new ServerDesc[] { });
		
		IServerDesc server = array[index];

		servers.remove(server);
		fireTableDataChanged();
	}

	////////////////////////////////////////////////////////////////////////////

	public IServerDesc getServer(int index) {
		Set<IServerDesc> keys = servers.keySet();
		ServerDesc[] array = keys.toArray(new ServerDesc[] { });
		
		IServerDesc server = array[index];
		return server;
	}

	////////////////////////////////////////////////////////////////////////////
	

	public IServerSettings getServerSettings(int index) {
		IServerDesc serverDesc = getServer(index);
		ServersTableItemDesc serversTableItemDesc = servers.get(serverDesc); 
		return (null == serversTableItemDesc) ? null : serversTableItemDesc.getSettings();  
	}

	////////////////////////////////////////////////////////////////////////////

	public IServerDescCollection getServersDesc() {
		ServerDescCollection collection = new ServerDescCollection();
		// Only the descriptors are copied; settings and licenses stay in the map.
		collection.addAll(servers.keySet());
		
		return collection;
	}

	////////////////////////////////////////////////////////////////////////////
}
