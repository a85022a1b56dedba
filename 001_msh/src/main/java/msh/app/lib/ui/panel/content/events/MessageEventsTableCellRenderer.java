/*
 * Colours each row of the message events table by the Type value of its model row and right-aligns
 * the time column; every cell also gets its own text as a tool tip.
 */
package msh.app.lib.ui.panel.content.events;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the message events table: rows of errors in red, of warnings in dark orange, the time
 * column right-aligned.
 */
public class MessageEventsTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private static final Color ERROR_COLOR = new Color(0xC0, 0x00, 0x00);
	private static final Color WARNING_COLOR = new Color(0xB0, 0x60, 0x00);

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
		int modelColumn = table.convertColumnIndexToModel(column);
		label.setHorizontalAlignment(modelColumn == MessageEventsTableModel.COLUMN_TIME ? RIGHT : LEFT);
		label.setToolTipText(value == null ? null : value.toString());
		// Selected rows keep the selection colour set by the base class; otherwise the foreground
		// is set every time, because one shared label draws all cells and would keep the previous
		// row's colour.
		if (!isSelected) {
			// The row index is converted to the model, so after sorting the cell still reads its
			// own row's type, such as "Error" for a name coded "erro".
			Object type = table.getModel().getValueAt(table.convertRowIndexToModel(row), MessageEventsTableModel.COLUMN_TYPE);
			if ("Error".equals(type)) {
				label.setForeground(ERROR_COLOR);
			} else if ("Warning".equals(type)) {
				label.setForeground(WARNING_COLOR);
			} else {
				label.setForeground(table.getForeground());
			}
		}
		return label;
	}
}
