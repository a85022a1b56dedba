package msh.app.lib.ui.panel.content.diagnosticlogging;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Model of the downloaded log archives: the file (column 0) and its size (column 1). Each row is
 * the archive's full path.
 */
public class LogsTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private static final String[] COLUMNS = { "File", "Size" };

	private final List<File> items = new ArrayList<>();

	public void addItem(String path) {
		items.add(new File(path));
		fireTableRowsInserted(items.size() - 1, items.size() - 1);
	}

	public void clearItems() {
		items.clear();
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return items.size();
	}

	@Override
	public int getColumnCount() {
		return COLUMNS.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	/**
	 * Both columns give the archive's File; the renderer shows its name and date, or its size.
	 */
	@Override
	public Object getValueAt(int row, int column) {
		return items.get(row);
	}
}
