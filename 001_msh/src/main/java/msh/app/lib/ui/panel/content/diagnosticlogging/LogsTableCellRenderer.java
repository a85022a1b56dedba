/*
 * Draws the cells of a table whose values are File objects. The first model column shows the
 * file's bold, HTML-escaped name above its modification time, and the other column shows its size
 * rounded up to whole kilobytes.
 */
package msh.app.lib.ui.panel.content.diagnosticlogging;

import java.awt.Component;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.google.common.html.HtmlEscapers;

/**
 * Renders a log archive: column 0 its name over its modification date, column 1 its size.
 */
public class LogsTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// Passing false for hasFocus keeps the focus border off the cell; a value that is not a
		// File keeps the default text.
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
		if (!(value instanceof File)) {
			return label;
		}
		File file = (File) value;
		// The model index is used so the choice of column still holds after the user reorders
		// columns.
		if (table.convertColumnIndexToModel(column) == 0) {
			String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(file.lastModified()));
			label.setText(String.format("<html><b>%s</b><br>%s</html>",
					HtmlEscapers.htmlEscaper().escape(file.getName()), date));
			label.setToolTipText(file.getAbsolutePath());
			label.setHorizontalAlignment(LEFT);
		} else {
			// Rounds up: 1 byte gives 1 KB, 1024 gives 1 KB, and 1025 gives 2 KB; %,d adds
			// grouping separators.
			label.setText(String.format("%,d KB", (file.length() + 1023) / 1024));
			label.setToolTipText(null);
			label.setHorizontalAlignment(RIGHT);
		}
		return label;
	}
}
