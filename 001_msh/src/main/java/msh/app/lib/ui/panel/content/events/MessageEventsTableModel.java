package msh.app.lib.ui.panel.content.events;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Model of the message event logs. Each row is a log file name of the form
 * date+type+time+status+id,queueId (see MessageLogger), shown split into its fields, newest first.
 */
public class MessageEventsTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	public static final int COLUMN_TYPE = 0;
	public static final int COLUMN_DATE = 1;
	public static final int COLUMN_ID = 2;
	public static final int COLUMN_TIME = 3;
	public static final int COLUMN_STATUS = 4;

	static final String[] COLUMNS = { "Type", "Date", "Message ID", "Time", "Status" };

	private final List<String> items = new ArrayList<>();

	/**
	 * Replaces the rows; null leaves the table empty.
	 */
	public void setCollection(List<String> collection) {
		items.clear();
		if (collection != null) {
			items.addAll(collection);
			// the names start with a yyyyMMddHHmmssSSS stamp, so name order is time order
			Collections.sort(items, Collections.reverseOrder());
		}
		fireTableDataChanged();
	}

	/**
	 * The log file name of the given row.
	 */
	public String getItem(int row) {
		return items.get(row);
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

	@Override
	public Object getValueAt(int row, int column) {
		String[] fields = items.get(row).split("\\+", 5);
		// a name not of the expected form is shown whole in the id column
		if (fields.length != 5) {
			return column == COLUMN_ID ? items.get(row) : "";
		}
		switch (column) {
			case COLUMN_TYPE:
				return typeName(fields[1]);
			case COLUMN_DATE:
				return formatDate(fields[0]);
			case COLUMN_ID:
				return fields[4];
			case COLUMN_TIME:
				return fields[2];
			case COLUMN_STATUS:
				return fields[3];
			default:
				return "";
		}
	}

	private static String typeName(String code) {
		switch (code) {
			case "erro":
				return "Error";
			case "warn":
				return "Warning";
			case "info":
				return "Info";
			default:
				return code;
		}
	}

	private static String formatDate(String stamp) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
					.format(new SimpleDateFormat("yyyyMMddHHmmssSSS").parse(stamp));
		} catch (ParseException ex) {
			return stamp;
		}
	}
}
