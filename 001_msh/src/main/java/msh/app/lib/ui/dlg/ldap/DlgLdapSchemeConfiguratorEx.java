/*
 * Extends the schema configurator with a second table of named queries, shown in the parent's
 * scrollPane_1. Both the entry attributes and the queries live in LdapAttributesTable instances
 * and pass in and out as ILdapAttributes sets through the setters and getters. A double-click on a
 * query row opens editQuery for that row. A popup trigger on press or release opens an
 * Add/Edit/Remove menu whose actions call editQuery or removeQuery with a model row. getTestQuery
 * is overridden so the parent's tests read the queries currently in this table.
 */
package msh.app.lib.ui.dlg.ldap;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import msh.app.lib.ldap.LdapAttribute;
import msh.app.lib.ldap.LdapEntryType;
import msh.app.lib.ldap.iface.ILdapAttribute;
import msh.app.lib.ldap.iface.ILdapAttributes;
import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.ldap.scheme.LdapSchema;
import msh.app.lib.ui.dlg.DlgDoubleLineTextInput;
import msh.lib.base.helpers.MiscHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.dlg.DialogResult;

/**
 * Schema editor: the entry attributes (as in DlgLdapSchemeConfigurator) and the queries of the
 * schema (UsersList, GroupsList, UserInGroup). The caller sets both, shows the dialog and on OK
 * reads both back. Test runs the queries being edited.
 */
public class DlgLdapSchemeConfiguratorEx extends DlgLdapSchemeConfigurator {

	private static final long serialVersionUID = -3716330129413786602L;

	private final IContext context;
	private final LdapAttributesTable wndTableQueries = new LdapAttributesTable();

	@SuppressWarnings("deprecation")
	public DlgLdapSchemeConfiguratorEx(JFrame owner, IContext context, ILdapSettings settings) {
		// When the settings carry no schema, an empty-named LdapSchema is passed instead, so the
		// parent always receives a non-null schema.
		super(owner, context, settings, settings.getSchema() != null ? settings.getSchema() : new LdapSchema(""));
		this.context = context;
		scrollPane_1.setViewportView(wndTableQueries);
		wndTableQueries.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent ev) {
				if (ev.getClickCount() == 2 && wndTableQueries.getSelectedRow() >= 0) {
					// getSelectedRow is a view index. Converting it to a model index keeps the
					// right query when the view order differs from the model.
					editQuery(wndTableQueries.convertRowIndexToModel(wndTableQueries.getSelectedRow()));
				}
			}

			@Override
			public void mousePressed(MouseEvent ev) {
				// The popup is checked on both press and release because platforms differ in which
				// of the two events carries the popup trigger.
				showPopup(ev);
			}

			@Override
			public void mouseReleased(MouseEvent ev) {
				showPopup(ev);
			}
		});
	}

	public void setAttributes(ILdapAttributes attributes) {
		wndTableAttributes.setAttributes(attributes);
	}

	public ILdapAttributes getAttributes() {
		return wndTableAttributes.getAttributes();
	}

	public void setQueries(ILdapAttributes queries) {
		wndTableQueries.setAttributes(queries);
	}

	public ILdapAttributes getQueries() {
		return wndTableQueries.getAttributes();
	}

	/**
	 * Tests the queries being edited, as LdapFactory.getSearchQuery reads them.
	 */
	@Override
	protected ILdapAttribute getTestQuery(LdapEntryType type) {
		// USER maps to UsersList; every other entry type maps to GroupsList.
		return getQueries().get(type == LdapEntryType.USER ? "UsersList" : "GroupsList");
	}

	private void showPopup(MouseEvent ev) {
		if (!ev.isPopupTrigger()) {
			return;
		}
		// Right-clicking a row selects it, so the menu acts on the highlighted row. Clicking below
		// the rows clears the selection and yields -1, which disables Edit and Remove.
		int row = wndTableQueries.rowAtPoint(ev.getPoint());
		if (row >= 0) {
			wndTableQueries.setRowSelectionInterval(row, row);
		} else {
			wndTableQueries.clearSelection();
		}
		// Computed once and captured by the menu actions, so each action uses the row that was
		// under the pointer when the menu opened.
		int modelRow = row >= 0 ? wndTableQueries.convertRowIndexToModel(row) : -1;
		JPopupMenu popup = new JPopupMenu();
		popup.add(item("Add...", true, e -> editQuery(-1)));
		popup.add(item("Edit...", modelRow >= 0, e -> editQuery(modelRow)));
		popup.add(item("Remove", modelRow >= 0, e -> removeQuery(modelRow)));
		popup.show(wndTableQueries, ev.getX(), ev.getY());
	}

	private static JMenuItem item(String text, boolean enabled, ActionListener action) {
		JMenuItem mi = new JMenuItem(text);
		mi.setEnabled(enabled);
		mi.addActionListener(action);
		return mi;
	}

	/**
	 * Edits the query at the given model row, or adds one when row is -1.
	 */
	private void editQuery(int row) {
		// Declared outside the try so the finally block can dispose the dialog on every path,
		// including the early return on Cancel.
		DlgDoubleLineTextInput dlg = null;
		try {
			IUIEnvContext env = context.get(IUIEnvContext.class);
			dlg = new DlgDoubleLineTextInput(env.getMainFrame(), context);
			dlg.setDescriptionVisible(false);
			dlg.setInputLabel1("Query:", 'q');
			dlg.setInputLabel2("Filter:", 'f');
			dlg.setTitle(row < 0 ? "Add Query" : "Edit Query");
			if (row >= 0) {
				ILdapAttribute query = wndTableQueries.getAt(row);
				dlg.setInput1(query.getName());
				dlg.setInput2(query.getFirstValue());
			}
			// Any result other than OK leaves the table unchanged.
			if (dlg.showDialog() != DialogResult.OK) {
				return;
			}
			// Built from the trimmed inputs. A name that another row also uses is merged with it
			// when getQueries rebuilds the set.
			ILdapAttribute query = new LdapAttribute(dlg.getInput1(), dlg.getInput2());
			if (row < 0) {
				wndTableQueries.add(query);
			} else {
				wndTableQueries.setAt(row, query);
			}
		} catch (Exception ex) {
			showException(ex);
		} finally {
			MiscHelper.disposeQuietly(dlg);
		}
	}

	private void removeQuery(int row) {
		try {
			IUIEnvContext env = context.get(IUIEnvContext.class);
			if (JOptionPane.showConfirmDialog(this, "Do you want to delete selected query?", env.getAppName(),
					JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				return;
			}
			wndTableQueries.removeAt(row);
		} catch (Exception ex) {
			showException(ex);
		}
	}

	private void showException(Exception ex) {
		// With no context or no registered handler, the exception is dropped without being shown.
		IUIMessageHandler ui = context == null ? null : context.get(IUIMessageHandler.class);
		if (ui != null) {
			ui.showException(ex);
		}
	}
}
