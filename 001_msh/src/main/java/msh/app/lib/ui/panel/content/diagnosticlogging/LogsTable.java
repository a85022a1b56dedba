/*
 * Shows log archive paths in a two-column table backed by LogsTableModel, with single-row
 * selection, no grid lines and 32-pixel rows.
 */
package msh.app.lib.ui.panel.content.diagnosticlogging;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Table of logs.
 */
public class LogsTable extends JTable {

	private static final long serialVersionUID = -4195085757486452061L;

	/**
	 * Holds the rows; addLogFile and clearItems forward to it.
	 */
	private LogsTableModel model = new LogsTableModel();
	
	public LogsTable() {
		this.setModel(model);
		this.setBorder(null);
		this.setShowGrid(false);
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setIntercellSpacing(new Dimension(0, 0));
		this.setRowHeight(32);
		this.setFillsViewportHeight(true);
		this.setFocusable(false);

		LogsTableCellRenderer logsTableCellRenderer = new LogsTableCellRenderer();
		// Both columns share one renderer instance; the second column is fixed at 100 pixels, so
		// only the first takes extra width.
		this.getColumnModel().getColumn(0).setCellRenderer(logsTableCellRenderer);
		this.getColumnModel().getColumn(0).setResizable(false);
		this.getColumnModel().getColumn(1).setCellRenderer(logsTableCellRenderer);
		this.getColumnModel().getColumn(1).setResizable(false);
		this.getColumnModel().getColumn(1).setPreferredWidth(100);
		this.getColumnModel().getColumn(1).setMaxWidth(100);
		this.getColumnModel().getColumn(1).setMinWidth(100);
		// Columns can be neither selected nor reordered, which leaves whole-row selection as the
		// only kind.
		this.getColumnModel().setColumnSelectionAllowed(false);
		this.getTableHeader().setReorderingAllowed(false);
	}

	public void addLogFile(String item) {
		this.model.addItem(item);
	}
	
	public void clearItems() {
		this.model.clearItems();
	}
}
