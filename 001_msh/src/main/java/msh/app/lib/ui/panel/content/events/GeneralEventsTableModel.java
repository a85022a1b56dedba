package msh.app.lib.ui.panel.content.events;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.table.AbstractTableModel;

/**
 * One-column model of the lines of a general events file.
 */
public class GeneralEventsTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	/** The milter logs each processed message as "mid(id) qid(..) ...". */
	private static final Pattern MESSAGE_ID = Pattern.compile("mid\\(([^)]*)\\)");

	private final List<String> lines = new ArrayList<>();

	/**
	 * Replaces the rows; null leaves the table empty.
	 */
	public void setCollection(List<String> collection) {
		lines.clear();
		if (collection != null) {
			lines.addAll(collection);
		}
		fireTableDataChanged();
	}

	public void clear() {
		lines.clear();
		fireTableDataChanged();
	}

	/**
	 * The message id logged on the given row, or null when the row names no message.
	 */
	public String getIdAt(int row) {
		Matcher m = MESSAGE_ID.matcher(lines.get(row));
		return m.find() ? m.group(1) : null;
	}

	@Override
	public int getRowCount() {
		return lines.size();
	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public String getColumnName(int column) {
		return "Event";
	}

	@Override
	public Object getValueAt(int row, int column) {
		return lines.get(row);
	}
}
