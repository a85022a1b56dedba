/*
 * Wraps the fields model in a single-selection table sorted by attribute name and forwards changes
 * to the model. Callers pass model indices to updateField and removeAt. getSelectedField converts
 * the selected view row itself. The view-to-model mapping matters whenever the sort reorders rows.
 */
package msh.app.lib.ui.panel.content.ldap;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableRowSorter;

import msh.app.lib.ldap.LdapAttribute;
import msh.app.lib.ldap.iface.ILdapAttribute;

public class LdapFieldsTable extends JTable {

	private static final long serialVersionUID = 6086099764451528771L;

	
	/**
	 * Model shared by the table and its sorter; every mutator below delegates to it.
	 */
	LdapFieldsTableModel model = new LdapFieldsTableModel();
	
	public LdapFieldsTable() {
		super();       

		
		setModel(model);
		
        setBorder(null);
        setShowGrid(false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setIntercellSpacing(new Dimension(0, 0));
        setRowHeight(20);
        setFillsViewportHeight(true);
        setFocusable(true);
        
        setAutoCreateRowSorter(true);
        
        this.getTableHeader().setReorderingAllowed(false);
        
        TableRowSorter<LdapFieldsTableModel> sorter;
        
        // This sorter replaces the one auto-created above so that an initial sort key can be set:
        // column 0 (Name), ascending.
        sorter = new TableRowSorter<>(model);
        setRowSorter(sorter);
		List <RowSorter.SortKey> sortKeys = new ArrayList <>();
		sortKeys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
		sorter.setSortKeys(sortKeys);
		sorter.sort();
	}

    public void addField(LdapAttribute ldapField) {
		model.addField(ldapField);
	}

	public ILdapAttribute getSelectedField() {
		if (this.getSelectedRow() == -1)
				return null;
		
		// the view is sorted, so map the selected view row to the model row
		return model.getAt(this.convertRowIndexToModel(this.getSelectedRow()));
	}

	/**
	 * selectedRow is a model index; pass a view row through convertRowIndexToModel first.
	 */
	public void updateField(int selectedRow, LdapAttribute ldapField) {
		model.updateAt(selectedRow, ldapField);
	}

	public List<ILdapAttribute> getFields() {
		return model.getAttributes();
	}

	public void removeAt(int selectedRow) {
		model.removeAt(selectedRow);
	}

	public void setFields(List<ILdapAttribute> fields) {
		model.setAttributes(fields);		
	}

}
