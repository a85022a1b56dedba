package msh.app.lib.ui.dlg.ldap;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import msh.app.lib.ldap.LdapAttributes;
import msh.app.lib.ldap.iface.ILdapAttribute;
import msh.app.lib.ldap.iface.ILdapAttributes;
import msh.app.lib.ui.panel.content.ldap.LdapFieldsTable;

/**
 * Table of LDAP attributes (name and first value), read and written as an ILdapAttributes set.
 * Row indexes taken and given are model indexes.
 */
public class LdapAttributesTable extends LdapFieldsTable {

	private static final long serialVersionUID = -2254113806741637716L;

	public void setAttributes(ILdapAttributes attributes) {
		List<ILdapAttribute> list = new ArrayList<>();
		if (attributes != null) {
			for (String id : attributes.getIds()) {
				list.add(attributes.get(id));
			}
		}
		setFields(list);
	}

	/**
	 * A new set built from the rows; rows sharing a name are merged into one attribute.
	 */
	public ILdapAttributes getAttributes() {
		ILdapAttributes attributes = new LdapAttributes();
		for (ILdapAttribute attribute : getFields()) {
			attributes.add(attribute);
		}
		return attributes;
	}

	public ILdapAttribute getAt(int row) {
		return getFields().get(row);
	}

	public void setAt(int row, ILdapAttribute attribute) {
		getFields().set(row, attribute);
		((AbstractTableModel) getModel()).fireTableRowsUpdated(row, row);
	}

	public void add(ILdapAttribute attribute) {
		getFields().add(attribute);
		int row = getFields().size() - 1;
		((AbstractTableModel) getModel()).fireTableRowsInserted(row, row);
	}
}
