/*
 * Wraps the servers table model in a JTable styled as a gridless, single-selection list with
 * 30-pixel rows and a custom renderer for the server name column. Every data call is passed
 * straight to that model.
 */
package msh.app.lib.ui.panel.content.servers;

import java.awt.Dimension;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import msh.app.lib.settings.GetServerSettingsReq;
import msh.app.lib.settings.IServerSettings;
import msh.lib.base.iface.IServerDesc;

public class ServersTable extends JTable {

	private static final long serialVersionUID = -7332367518049237871L;

	////////////////////////////////////////////////////////////////////////////

	private ServersTableModel model = new ServersTableModel();
	
	////////////////////////////////////////////////////////////////////////////

	public ServersTable() {
		// No row sorter is set, so the row indexes the panel reads from the selection are model
		// indexes and are passed through unchanged.
		setModel(model);
		
		setBorder(null);
		setShowGrid(false);
		// Single selection lets callers treat getSelectedRow as the only selected row.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setIntercellSpacing(new Dimension(0, 0));
		setRowHeight(30);
		setFillsViewportHeight(true);
		setFocusable(true);
		
		ServersTableCellRenderer renderer = new ServersTableCellRenderer();
		// Column 0 is COL_SERVER_NAME, the model's only column.
		getColumnModel().getColumn(0).setCellRenderer(renderer);
	}
	
	////////////////////////////////////////////////////////////////////////////
	
	public void addServer(IServerDesc server) throws Exception {
		model.addServer(server);
	}

	////////////////////////////////////////////////////////////////////////////

	public void updateServer(GetServerSettingsReq req) {
		model.updateServer(req);
	}

	////////////////////////////////////////////////////////////////////////////
	
	public void removeServer(int index) {
		model.removeServer(index);
	}

	////////////////////////////////////////////////////////////////////////////
	
	public Map<IServerDesc, ServersTableItemDesc> getServersSettings() {
		// Returns the model's live map, not a copy.
		return model.getServersSettings();
	}

	////////////////////////////////////////////////////////////////////////////
	
	public IServerDesc getServerDesc(int index) {
		return model.getServer(index);
	}

	////////////////////////////////////////////////////////////////////////////

	public IServerSettings getServerSettings(int index) {
		return model.getServerSettings(index);
	}

	////////////////////////////////////////////////////////////////////////////

	public ServersTableModel getTableModel() {
		return model;
	}
	
	////////////////////////////////////////////////////////////////////////////
}
