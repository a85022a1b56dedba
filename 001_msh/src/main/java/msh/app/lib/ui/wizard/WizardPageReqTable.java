/*
 * Shows requirement descriptors in a two-column table with 40-pixel rows, no grid and a
 * fixed-width first column. First-column cells are drawn by a plain top-aligned label that paints
 * a background only when its row is selected.
 */
package msh.app.lib.ui.wizard;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

public class WizardPageReqTable extends JTable {

	private static final long serialVersionUID = -1067482969998578450L;

	
	
	public class WizardPageReqTableCellRenderer extends DefaultTableCellRenderer
	{

		private static final long serialVersionUID = -5848919732843216470L;
		
		/**
		 * A new label is built on every call. Column 0 values are cast to String, so the model
		 * must supply text there. Other columns would get an empty label, but this renderer is
		 * installed only on column 0.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			
			JLabel label = new JLabel();
			
			switch (column) {
			case 0:
				label.setText((String)value);
				label.setVerticalAlignment(SwingConstants.TOP);
				break;
	
			default:
				break;
			}
			
			// An unselected label stays non-opaque, so the table background shows through.
			if (isSelected)
			{
				label.setOpaque(true);
				label.setBackground(UIManager.getColor("Table.selectionBackground"));
			}
			
			return(label);
		}
		
	}
	
	private WizardPageReqTableCellRenderer renderer = new WizardPageReqTableCellRenderer(); 
	
	public WizardPageReqTable(WizardPageReqTableModel tableModel) {
		super(tableModel);
		
		setRowHeight(40);
		setFocusable(true);
		setIntercellSpacing(new Dimension(0, 0));
		setShowGrid(false);
		setFillsViewportHeight(true);		
		getTableHeader().setReorderingAllowed(false);
		
		TableColumnModel model = getColumnModel(); 
		
		// Equal min, max and preferred widths pin the type column at 250 pixels, so resizing
		// changes only the value column.
		model.getColumn(0).setMinWidth(250);
		model.getColumn(0).setMaxWidth(250);
		model.getColumn(0).setPreferredWidth(250);
		
		model.getColumn(0).setCellRenderer(renderer);
	}
}
