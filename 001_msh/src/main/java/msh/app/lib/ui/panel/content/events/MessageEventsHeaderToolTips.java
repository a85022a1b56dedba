/*
 * Updates the table header's tool tip as the mouse moves, picking a fixed text by the model index
 * of the column under the pointer.
 */
package msh.app.lib.ui.panel.content.events;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Shows a tool tip describing the message events column under the mouse.
 */
public class MessageEventsHeaderToolTips extends MouseMotionAdapter {

	private static final String[] TIPS = {
		"Event type: info, warning or error",
		"Date and time the message was processed",
		"Message ID and MTA queue ID",
		"Processing time in milliseconds",
		"Result of the message processing"
	};

	@Override
	public void mouseMoved(MouseEvent ev) {
		JTableHeader header = (JTableHeader) ev.getSource();
		TableColumnModel columns = header.getColumnModel();
		// This is -1 past the last column; in that case, as for a model index with no text, the
		// tip is cleared to null.
		int index = columns.getColumnIndexAtX(ev.getX());
		String tip = null;
		if (index >= 0) {
			int modelIndex = columns.getColumn(index).getModelIndex();
			if (modelIndex < TIPS.length) {
				tip = TIPS[modelIndex];
			}
		}
		header.setToolTipText(tip);
	}
}
