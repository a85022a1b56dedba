/*
 * Shows a list of LdapSchema objects in a one-column JTable through the private SchemasModel,
 * which reads each name live from that list. setAt and removeAt change the list and fire the
 * matching row event together, while setSchemas swaps in a whole list and fires a full data
 * change.
 */
package msh.app.lib.ui.dlg.ldap;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import msh.app.lib.ldap.scheme.LdapSchema;
import msh.app.lib.ldap.scheme.LdapSchemas;

/**
 * Single-selection table of LDAP schemas, one row per schema showing its name. Row indexes taken
 * and given are model indexes.
 */
public class LdapSchemasTable extends JTable {

	private static final long serialVersionUID = 3935174520127409466L;

	private final SchemasModel model = new SchemasModel();

	public LdapSchemasTable() {
		setModel(model);
		setShowGrid(false);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// With zero intercell spacing and no grid, rows are drawn edge to edge.
		// fillsViewportHeight lets the table cover the empty area below the last row.
		setIntercellSpacing(new Dimension(0, 0));
		setRowHeight(20);
		setFillsViewportHeight(true);
		getTableHeader().setReorderingAllowed(false);
	}

	/**
	 * The table works on the given list itself, so edits through the table change it.
	 */
	public void setSchemas(LdapSchemas schemas) {
		// A null argument is replaced by an empty list, so the model never holds null.
		model.schemas = schemas == null ? new LdapSchemas() : schemas;
		model.fireTableDataChanged();
	}

	public LdapSchemas getSchemas() {
		return model.schemas;
	}

	public LdapSchema getAt(int row) {
		return model.schemas.get(row);
	}

	public void setAt(int row, LdapSchema schema) {
		model.schemas.set(row, schema);
		// Without this event, the view would keep showing the old name for that row.
		model.fireTableRowsUpdated(row, row);
	}

	public void removeAt(int row) {
		model.schemas.remove(row);
		model.fireTableRowsDeleted(row, row);
	}

	private static final class SchemasModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		private LdapSchemas schemas = new LdapSchemas();

		@Override
		public int getRowCount() {
			return schemas.size();
		}

		@Override
		public int getColumnCount() {
			return 1;
		}

		@Override
		public String getColumnName(int column) {
			return "Name";
		}

		@Override
		public Object getValueAt(int row, int column) {
			// The column argument is ignored because the model has exactly one column.
			return schemas.get(row).getName();
		}
	}
}
