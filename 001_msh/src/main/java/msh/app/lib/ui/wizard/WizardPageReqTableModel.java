/*
 * Exposes an IReqDescCollection as a two-column table model: a type name and an HTML-wrapped
 * display value for each descriptor. Adding, replacing and removing by row index each fire a full
 * data-changed event, so the whole table redraws.
 */
package msh.app.lib.ui.wizard;

import javax.swing.table.AbstractTableModel;

import msh.app.lib.req.ReqDescCollection;
import msh.app.lib.req.iface.IDescDisplayable;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.req.iface.IReqDescCollection;

public class WizardPageReqTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 2L;
	/**
	 * Passed to getDisplayNameUI to obtain the text for the type column.
	 */
	private static final String DISPLAY_NAME_TYPE = "table";
	private IReqDescCollection collection = new ReqDescCollection();
	
	public static final int COLUMN_TYPE = 0;	
	public static final int COLUMN_VALUE = 1;
	public static final int COLUMN_COUNT = 2;
	
	public WizardPageReqTableModel() {}
		
	@Override
	public int getColumnCount() {
		return(COLUMN_COUNT);
	}

	@Override
	public int getRowCount() {		
		return(collection.size());
	}

	@Override
	public Object getValueAt(int row, int column) {
		
		IReqDesc item = collection.getAt(row);
		// Rows holding null, or a descriptor that does not implement IDescDisplayable, show empty
		// cells in both columns.
		if ((item == null) || (!(item instanceof IDescDisplayable)))
		{
			return(null);
		}
		
		IDescDisplayable disp = (IDescDisplayable)item;
		
		switch (column) {
		case COLUMN_TYPE:
			return(disp.getDisplayNameUI(DISPLAY_NAME_TYPE));
		
		case COLUMN_VALUE:
			// The 32px top-aligned block keeps the value text at the top of the 40-pixel rows set
			// by WizardPageReqTable, level with the type column's top-aligned label.
			return("<html><div style='height:32px; vertical-align:top;'>" + disp.getDisplayValue(null) + "</div></html>");
			
		default:
			break;		
		}
		
		return(null);
	}

	public void addItem(IReqDesc req) {
		collection.add(req);
		fireTableDataChanged();
		
	}

	public void removeItem(int selectedRow) {
		collection.removeAt(selectedRow);
		fireTableDataChanged();		
	}
	
	@Override
	public String getColumnName(int column)
	{
		switch (column) {
		case COLUMN_TYPE:
			return("Type");

		case COLUMN_VALUE:
			return("Value");			
			
		default:
			break;
		}
		
		return(null);
	}

	public IReqDesc getItem(int selectedRow) {
		return(collection.getAt(selectedRow));
	}

	public void setItem(int selectedRow, IReqDesc req) {
		collection.setAt(selectedRow, req);
		fireTableDataChanged();
	}

	public IReqDescCollection getCollection() {
		return(collection);
	}

	/**
	 * Swaps the backing collection. Unlike the item mutators, this does not fire a table event.
	 */
	public void setCollection(IReqDescCollection collection) {
		this.collection = collection;
	}	
}
