/*
 * Draws each server name cell as a new panel holding a label with the server address and a status
 * icon chosen from the server's connection state, with a background that follows selection.
 */
package msh.app.lib.ui.panel.content.servers;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import msh.app.lib.ServerDescTest;
import msh.lib.base.iface.IServerDesc;

public class ServersTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 744515392106385861L;

	////////////////////////////////////////////////////////////////////////////
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, 
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		// create empty panel
		final JPanel panel = new JPanel();
		
		// create 'ico-text' controls
		JLabel labelText = new JLabel();
		
		switch (column) {
		
		// A disconnected server always gets error.gif, even a ServerDescTest. A connected
		// ServerDescTest gets the test-computer icon, and any other connected server gets the look
		// and feel's computer icon.
		case ServersTableModel.COL_SERVER_NAME : {
			// text
			labelText.setText((String) value);
			labelText.setFocusable(true);
			
			// panel
			panel.setLayout(new FlowLayout(FlowLayout.LEFT, 6, 6));

			// The cast needs the renderer to sit on a ServersTable, which is the only place the
			// shown code installs it.
			ServersTable serversTable = (ServersTable) table;
			IServerDesc serverDesc = serversTable.getServerDesc(row);
			
			String source = (String) null;
			if (serverDesc.isConnected()) {
				if (serverDesc instanceof ServerDescTest) {
					source = "/resources/icon-test-computer-16x16.png";	
				}
				else {
					
					// The look and feel's computer icon (set below): the JDK no longer serves the
					// Metal image from the classpath.
					source = null;
				}
			}
			else {
				source = "/resources/error.gif";
			}
			
			Icon icon = (source == null) ? UIManager.getIcon("FileView.computerIcon") : new ImageIcon(ServersTableCellRenderer.class.getResource(source));
			labelText.setIcon(icon);
			
			panel.add(labelText);
			
			break;
		}
		
		// Any other column produces an empty panel with only the selection background.
		default: {
			break;
		}
		
		}
		
		if (isSelected) {
			panel.setOpaque(true);
			panel.setBackground(UIManager.getColor("Table.selectionBackground"));
		}
		else {
			panel.setBackground(UIManager.getColor("Table.background"));
		}
		
		return panel;
	}
}
