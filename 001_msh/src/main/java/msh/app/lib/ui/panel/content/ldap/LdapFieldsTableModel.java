/*
 * Keeps the LDAP attributes in a list and exposes them as a two-column, non-editable table of name
 * and first value. Each mutator changes the list, then fires the matching table event so the
 * JTable and its row sorter refresh. All row numbers here are model indices.
 */
package msh.app.lib.ui.panel.content.ldap;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import msh.app.lib.ldap.LdapAttribute;
import msh.app.lib.ldap.iface.ILdapAttribute;

public class LdapFieldsTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -821004034445653834L;
	
	private List<ILdapAttribute> ldapAttributes = new ArrayList<>();
	
	public static final int COL_VALUE = 1;
	public static final int COL_NAME = 0;

	
	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public int getRowCount() {
		return ldapAttributes.size();
	}

	@Override
	public Object getValueAt(int row, int col) {
		// Throws IndexOutOfBoundsException for a row outside 0..size-1; any column other than the
		// two constants yields null.
		ILdapAttribute attribute = ldapAttributes.get(row);

		switch(col) {
			case COL_NAME:
				return attribute.getName();
				
			case COL_VALUE:
				return attribute.getFirstValue();
		}
		
		return null;
	}

	@Override
	public String getColumnName(int col) {
		switch(col) {
			case COL_NAME:
				return "Name";
				
			case COL_VALUE:
				return "Value";		
		}
		
		return super.getColumnName(col);
	}

	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public void addField(LdapAttribute ldapField) {
		ldapAttributes.add(ldapField);
    	fireTableRowsInserted(ldapAttributes.size()-1, ldapAttributes.size()-1);
	}

	public ILdapAttribute getAt(int selectedRow) {
		return ldapAttributes.get(selectedRow);
	}

	public void updateAt(int selectedRow, LdapAttribute ldapField) {
		this.ldapAttributes.set(selectedRow, ldapField);
		// Both columns are reported changed because the whole attribute object is replaced, so the
		// name and the value can both differ.
		fireTableCellUpdated(selectedRow, COL_VALUE);
		fireTableCellUpdated(selectedRow, COL_NAME);
	}

	public void removeAt(int selectedRow) {
		this.ldapAttributes.remove(selectedRow);
		fireTableRowsDeleted(selectedRow, selectedRow);
	}

    @Override
    public Class<?> getColumnClass(int columnIndex) {     
        if (ldapAttributes.isEmpty())
        	return Object.class;
        
        // The class is taken at run time from the row 0 value, so the sorter compares by that
        // type; with no rows it falls back to Object.
        return getValueAt(0, columnIndex).getClass();
    }

	public List<ILdapAttribute> getAttributes() {
		// Returns the live list, not a copy.
		return this.ldapAttributes;
	}

	public void setAttributes(List<ILdapAttribute> attributeList) {
		this.ldapAttributes = attributeList;
		fireTableDataChanged();
	}
	
}
