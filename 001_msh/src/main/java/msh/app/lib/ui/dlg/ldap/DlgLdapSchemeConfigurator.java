/*
 * A Swing dialog for editing the attribute list of an LDAP schema and for trying its user and
 * group queries against a server. The constructor builds the layout, loads the schema's entry
 * attributes into an LdapAttributesTable and sets the initial button state. The Add, Edit and
 * Remove actions can be reached from the buttons, a double click or a right-click popup, and they
 * change only the table's rows. The table's selection listener calls updateControlsState on every
 * selection change. getSchema later builds a new schema from those rows, while the Test button
 * reads its queries from the schema first passed in.
 */
package msh.app.lib.ui.dlg.ldap;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import msh.app.lib.ldap.LdapAttribute;
import msh.app.lib.ldap.LdapEntryType;
import msh.app.lib.ldap.iface.ILdapAttribute;
import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.ldap.scheme.LdapSchema;
import msh.app.lib.ui.dlg.DlgDoubleLineTextInput;
import msh.lib.base.helpers.MiscHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.WindowPersistState;
import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.dlg.DlgBase;

@Deprecated
public class DlgLdapSchemeConfigurator extends DlgBase {
	private static final long serialVersionUID = 8630714836751048913L;
	private JPanel wndContentPane;

	private JButton wndButtonOK;
	/**
	 * Service lookup used by the handlers to get the IUIMessageHandler for error display and the
	 * IUIEnvContext for the main frame and application name.
	 */
	private final IContext context;

	private JPanel panel_2;
	protected LdapAttributesTable wndTableAttributes;
	private JLabel wndLabelContainer;
	private JButton wndButtonAdd;
	private JButton wndButtonEdit;
	private JButton wndButtonRemove;
	protected JScrollPane scrollPane_1;
	private JButton wndButtonEditQuery;
	private JLabel lblQueries;
	/**
	 * The schema passed to the constructor, which this class only reads: getSchema copies its name
	 * and id, and getTestQuery reads its attributes.
	 */
	private final LdapSchema schema;
	private JPanel panel_3;
	private JButton wndButtonTest;
	/**
	 * Connection settings passed on to DlgListLdapObjects each time a test query runs.
	 */
	private ILdapSettings settings;

	public DlgLdapSchemeConfigurator(JFrame owner, IContext context, ILdapSettings settings, LdapSchema schema) {
		super(owner);

		this.settings = settings;
		setMinimumSize(new Dimension(530, 530));

		this.context = context;
		this.schema = schema;
		// The initial size is two pixels larger in each direction than the 530 x 530 minimum set
		// above, so the dialog opens just above the smallest size the user can shrink it to.
		setBounds(100, 100, 532, 532);
		this.wndContentPane = new JPanel();
		setContentPane(this.wndContentPane);
		this.wndContentPane.setLayout(new BorderLayout(0, 0));

		JPanel panel = new JPanel();
		this.wndContentPane.add(panel, BorderLayout.CENTER);
		panel.setLayout(new BorderLayout(0, 0));

		JPanel panel_1 = new JPanel();
		panel.add(panel_1, BorderLayout.SOUTH);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		// Column 0 (360 wide, weight 1.0) holds the Test button and takes all extra width, so OK
		// and Cancel in column 1 (100 wide, weight 0) stay at the right edge. The trailing 0 and
		// Double.MIN_VALUE entries give the usual GridBagLayout filler column and row.
		gbl_panel_1.columnWidths = new int[] { 360, 100, 0 };
		gbl_panel_1.rowHeights = new int[] { 35, 0 };
		gbl_panel_1.columnWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
		gbl_panel_1.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		panel_1.setLayout(gbl_panel_1);

		JPanel panel_4 = new JPanel();
		FlowLayout flowLayout = (FlowLayout) panel_4.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		GridBagConstraints gbc_panel_4 = new GridBagConstraints();
		gbc_panel_4.insets = new Insets(0, 0, 0, 5);
		gbc_panel_4.fill = GridBagConstraints.BOTH;
		gbc_panel_4.gridx = 0;
		gbc_panel_4.gridy = 0;
		panel_1.add(panel_4, gbc_panel_4);

		wndButtonTest = new JButton("Test");
		wndButtonTest.setMnemonic('t');
		wndButtonTest
		        .setIcon(new ImageIcon(DlgLdapSchemeConfigurator.class.getResource("/resources/view_menu.gif")));
		wndButtonTest.addActionListener(new ButtonTestAction());
		wndButtonTest.setPreferredSize(new Dimension(85, 26));
		wndButtonTest.setMinimumSize(new Dimension(85, 26));
		wndButtonTest.setEnabled(true);
		panel_4.add(wndButtonTest);

		panel_3 = new JPanel();
		GridBagConstraints gbc_panel_3 = new GridBagConstraints();
		gbc_panel_3.fill = GridBagConstraints.BOTH;
		gbc_panel_3.gridx = 1;
		gbc_panel_3.gridy = 0;
		panel_1.add(panel_3, gbc_panel_3);
		this.wndButtonOK = new JButton("OK");
		panel_3.add(this.wndButtonOK);
		this.wndButtonOK.setMinimumSize(new Dimension(85, 26));
		this.wndButtonOK.setPreferredSize(new Dimension(85, 26));
		this.wndButtonOK.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent ev) {
				try {
					// DialogResult.OK is the result recorded when the dialog closes; the table
					// contents are read afterwards through getSchema.
					close(DialogResult.OK);
				} catch (Exception ex) {
					if (context != null) {
						IUIMessageHandler ui = (IUIMessageHandler) context.get(IUIMessageHandler.class);
						if (ui != null) {
							ui.showException(ex);
						}
					}
				}
			}

		});
		// Pressing Enter anywhere in the dialog triggers OK.
		getRootPane().setDefaultButton(this.wndButtonOK);
		JButton wndButtonCancel = new JButton("Cancel");
		panel_3.add(wndButtonCancel);
		wndButtonCancel.setMinimumSize(new Dimension(85, 26));
		wndButtonCancel.setPreferredSize(new Dimension(85, 26));
		wndButtonCancel.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent ev) {
				try {
					close(DialogResult.Cancel);
				} catch (Exception ex) {
					if (context != null) {
						IUIMessageHandler ui = (IUIMessageHandler) context.get(IUIMessageHandler.class);
						if (ui != null) {
							ui.showException(ex);
						}
					}
				}
			}

		});
		panel_2 = new JPanel();
		panel.add(panel_2, BorderLayout.CENTER);

		JScrollPane scrollPane = new JScrollPane();

		wndLabelContainer = new JLabel("Attributes:");

		wndButtonAdd = new JButton("Add...");
		wndButtonAdd.addActionListener(new ButtonAddAction());
		wndButtonAdd.setMnemonic('a');

		wndButtonEdit = new JButton("Edit...");
		wndButtonEdit.addActionListener(new ButtonEditAttrAction());

		wndButtonEdit.setMnemonic('e');

		wndButtonRemove = new JButton("Remove");
		wndButtonRemove.addActionListener(new ButtonRemoveAction());
		wndButtonRemove.setMnemonic('r');

		scrollPane_1 = new JScrollPane();

		wndButtonEditQuery = new JButton("Edit...");
		wndButtonEditQuery.setMnemonic('d');
		wndButtonEditQuery.setVisible(false);

		lblQueries = new JLabel("Queries:");
		GroupLayout gl_panel_2 = new GroupLayout(panel_2);
		// The attributes scroll pane stretches horizontally from a default width of 506. The three
		// attribute buttons sit in a non-resizable parallel group with maximum size
		// Short.MAX_VALUE, so they all share the width of the widest button.
		gl_panel_2.setHorizontalGroup(
		        gl_panel_2.createParallelGroup(Alignment.LEADING).addGroup(gl_panel_2.createSequentialGroup()
		                .addGap(19).addGroup(gl_panel_2.createParallelGroup(Alignment.LEADING)
		                        .addComponent(lblQueries).addComponent(wndLabelContainer)
		                        .addGroup(Alignment.TRAILING, gl_panel_2.createSequentialGroup()
		                                .addComponent(scrollPane_1, GroupLayout.DEFAULT_SIZE, 506, Short.MAX_VALUE)
		                                .addPreferredGap(ComponentPlacement.RELATED).addComponent(wndButtonEditQuery,
		                                        GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
		                        .addGroup(Alignment.TRAILING,
		                                gl_panel_2.createSequentialGroup()
		                                        .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 506,
		                                                Short.MAX_VALUE)
		                                        .addPreferredGap(ComponentPlacement.RELATED)
		                                        .addGroup(gl_panel_2
		                                                .createParallelGroup(Alignment.TRAILING, false)
		                                                .addComponent(wndButtonEdit, GroupLayout.DEFAULT_SIZE,
		                                                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		                                                .addComponent(wndButtonRemove, GroupLayout.DEFAULT_SIZE,
		                                                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		                                                .addComponent(wndButtonAdd, GroupLayout.DEFAULT_SIZE,
		                                                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
		                .addContainerGap()));
		// Vertically, the attributes scroll pane starts at 189 and may grow up to Short.MAX_VALUE,
		// while the lower pane is held at a fixed 191, so any extra dialog height goes to the
		// attribute list.
		gl_panel_2.setVerticalGroup(gl_panel_2.createParallelGroup(Alignment.LEADING).addGroup(gl_panel_2
		        .createSequentialGroup().addContainerGap().addComponent(wndLabelContainer)
		        .addPreferredGap(ComponentPlacement.RELATED)
		        .addGroup(
		                gl_panel_2.createParallelGroup(Alignment.LEADING)
		                        .addGroup(gl_panel_2.createSequentialGroup().addComponent(wndButtonAdd)
		                                .addPreferredGap(ComponentPlacement.RELATED).addComponent(wndButtonEdit)
		                                .addPreferredGap(ComponentPlacement.RELATED).addComponent(wndButtonRemove))
		                        .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 189, Short.MAX_VALUE))
		        .addGap(18).addComponent(lblQueries).addPreferredGap(ComponentPlacement.RELATED)
		        .addGroup(gl_panel_2
		                .createParallelGroup(Alignment.BASELINE, false).addComponent(scrollPane_1,
		                        GroupLayout.PREFERRED_SIZE, 191, GroupLayout.PREFERRED_SIZE)
		                .addComponent(wndButtonEditQuery))
		        .addContainerGap()));
		// The table is created after the layout is defined. This works because GroupLayout refers
		// only to the scroll pane, and the table becomes the scroll pane's view further down.
		this.wndTableAttributes = new LdapAttributesTable();

		this.wndTableAttributes.addMouseListener(new MouseTableAttributesActions());
		this.wndTableAttributes.setFocusable(true);
		// Every selection change, whether from the keyboard, the mouse or removeAt, re-runs
		// updateControlsState so the Edit and Remove buttons match the new selection.
		this.wndTableAttributes.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(final ListSelectionEvent event) {
				try {
					updateControlsState();
				} catch (Exception ex) {
					if (context != null) {
						IUIMessageHandler ui = (IUIMessageHandler) context.get(IUIMessageHandler.class);
						if (ui != null) {
							ui.showException(ex);
						}
					}
				}
			}
		});
		scrollPane.setViewportView(this.wndTableAttributes);
		panel_2.setLayout(gl_panel_2);

		// Created with this dialog and the context; no reference to the object is kept here.
		new WindowPersistState(context, this);
		setTitle("Schema Editor");

		this.wndTableAttributes.setAttributes(schema.getEntryAttributes());
		// At this point nothing is selected, so this call starts the dialog with Edit and Remove
		// disabled.
		updateControlsState();
	}

	/**
	 * OK and Add are always enabled. Edit and Remove are enabled only when exactly one row is
	 * selected, so selecting 0 rows or 2 rows disables both. The handlers check the count again
	 * because a double click or a popup item can reach them without going through these buttons.
	 */
	private void updateControlsState() {
		boolean enableButtonOK = true;

		boolean enableButtonAdd = true;
		boolean enableButtonEditAttr = this.wndTableAttributes.getSelectedRowCount() == 1;
		boolean enableButtonRemove = this.wndTableAttributes.getSelectedRowCount() == 1;

		wndButtonAdd.setEnabled(enableButtonAdd);
		wndButtonEdit.setEnabled(enableButtonEditAttr);
		wndButtonRemove.setEnabled(enableButtonRemove);
		wndButtonOK.setEnabled(enableButtonOK);
	}

	/**
	 * Returns a new LdapSchema on each call, with the original name and id and the table's current
	 * rows. The schema given to the constructor is not changed by edits made in this dialog.
	 */
	public LdapSchema getSchema() {
		LdapSchema s = new LdapSchema(schema.getName(), schema.getId());
		s.setEntryAttributes(this.wndTableAttributes.getAttributes());
		return s;
	}

	/**
	 * The query the Test button runs for the given entry type. This dialog reads it from the
	 * schema given to the constructor, not the table, so unsaved edits in the table are not
	 * tested.
	 */
	protected ILdapAttribute getTestQuery(LdapEntryType type) {
		return schema.getEntryAttributes().get(type == LdapEntryType.USER ? "USERS_QUERY" : "GROUPS_QUERY");
	}

	/**
	 * Selects the row under the pointer when the mouse is released, or clears the selection when
	 * it is released outside every row. Clicks and popup triggers take no further action.
	 */
	private final class MouseTableQueryiesActions extends MouseAdapter {
		@Override
		public void mouseClicked(final MouseEvent ev) {
			try {
				if (ev.getClickCount() == 2) {
					return;
				}
			} catch (Exception ex) {
				if (context != null) {
					IUIMessageHandler ui = (IUIMessageHandler) context.get(IUIMessageHandler.class);
					if (ui != null) {
						ui.showException(ex);
					}
				}
			}
		}

		@Override
		public void mouseReleased(final MouseEvent ev) {
			try {
				JTable table = (JTable) ev.getSource();
				int row = table.rowAtPoint(ev.getPoint());
				if (row >= 0 && row < table.getRowCount()) {
					table.setRowSelectionInterval(row, row);
				} else {
					table.clearSelection();
				}
				if (ev.isPopupTrigger()) {

				}
			} catch (Exception ex) {
				if (context != null) {
					IUIMessageHandler ui = (IUIMessageHandler) context.get(IUIMessageHandler.class);
					if (ui != null) {
						ui.showException(ex);
					}
				}
			}
		}
	}

	/**
	 * Mouse handling for the attribute table. A release first moves the selection to the row under
	 * the pointer, so a popup or a double click acts on that row.
	 */
	private final class MouseTableAttributesActions extends MouseAdapter {
		@Override
		public void mouseClicked(final MouseEvent ev) {
			try {
				// Swing delivers mouseReleased before mouseClicked, so by the second click the row
				// under the pointer is already selected and the edit action finds exactly one
				// selected row.
				if (ev.getClickCount() != 2) {
					return;
				}
				// The event is passed as null, which is harmless because ButtonEditAttrAction
				// never reads its event argument.
				new ButtonEditAttrAction().actionPerformed(null);
			} catch (Exception ex) {
				if (context != null) {
					IUIMessageHandler ui = (IUIMessageHandler) context.get(IUIMessageHandler.class);
					if (ui != null) {
						ui.showException(ex);
					}
				}
			}
		}

		@Override
		public void mouseReleased(final MouseEvent ev) {
			try {
				JTable table = (JTable) ev.getSource();
				// rowAtPoint returns -1 when the pointer is below the last row, which takes the
				// clearSelection branch and leaves row as -1 for the popup.
				int row = table.rowAtPoint(ev.getPoint());
				if (row >= 0 && row < table.getRowCount()) {
					table.setRowSelectionInterval(row, row);
				} else {
					table.clearSelection();
				}
				if (ev.isPopupTrigger()) {
					// A row of -1 makes the menu come up with only Add enabled.
					JPopupMenu popup = createAttributesContextMenu(row);
					popup.show(table, ev.getX(), ev.getY());
				}
			} catch (Exception ex) {
				if (context != null) {
					IUIMessageHandler ui = (IUIMessageHandler) context.get(IUIMessageHandler.class);
					if (ui != null) {
						ui.showException(ex);
					}
				}
			}
		}
	}

	/**
	 * Builds a popup listing one entry for each stored test query and opens it directly under the
	 * Test button.
	 */
	private final class ButtonTestAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent ev) {
			try {
				JButton button = (JButton) ev.getSource();
				JPopupMenu popup = new JPopupMenu();

				// A menu item is added only for each query attribute getTestQuery finds. If
				// neither attribute exists, an empty popup is shown. Only the first value of each
				// attribute is used as the query.
				ILdapAttribute usersQueryAttribute = getTestQuery(LdapEntryType.USER);
				if (usersQueryAttribute != null) {
					String usersQuery = usersQueryAttribute.getFirstValue();
					JMenuItem miUsers = new JMenuItem("Users list...");
					miUsers.addActionListener(new ButtonTestItemsAction(usersQuery, LdapEntryType.USER));
					popup.add(miUsers);
				}

				ILdapAttribute groupsQueryAttribute = getTestQuery(LdapEntryType.GROUP);
				if (groupsQueryAttribute != null) {
					String groupsQuery = groupsQueryAttribute.getFirstValue();
					JMenuItem miGroups = new JMenuItem("Groups list...");
					miGroups.addActionListener(new ButtonTestItemsAction(groupsQuery, LdapEntryType.GROUP));
					popup.add(miGroups);
				}
				// Passing the button's height as y places the menu's top-left corner at the
				// button's bottom-left corner.
				popup.show(button, 0, button.getHeight());
			} catch (Exception ex) {
				if (context != null) {
					IUIMessageHandler ui = (IUIMessageHandler) context.get(IUIMessageHandler.class);
					if (ui != null) {
						ui.showException(ex);
					}
				}
			}
		}

		/**
		 * Keeps the query string and entry type taken when the popup was built, so a later click
		 * runs exactly that query.
		 */
		private final class ButtonTestItemsAction implements ActionListener {
			public ButtonTestItemsAction(String query, LdapEntryType ldapEntryType) {
				this.query = query;
				this.ldapEntryType = ldapEntryType;
			}

			private String query;
			private LdapEntryType ldapEntryType;

			@Override
			public void actionPerformed(ActionEvent e) {
				DlgListLdapObjects dlg = null;
				try {
					IUIEnvContext env = (IUIEnvContext) context.get(IUIEnvContext.class);

					// The list dialog is parented to the application's main frame rather than to
					// this dialog.
					dlg = new DlgListLdapObjects(env.getMainFrame(), context, settings, query, ldapEntryType);

					dlg.setTitle("Schema Test");
					dlg.setDescriptionVisible(false);
					dlg.setLabelObjectType("Items:", 'i');
					dlg.setChooser(false);
					dlg.showDialog();
				} catch (Exception ex) {
					if (context != null) {
						IUIMessageHandler ui = (IUIMessageHandler) context.get(IUIMessageHandler.class);
						if (ui != null) {
							ui.showException(ex);
						}
					}
				} finally {
					// Runs whether showDialog returns normally or an exception was reported above,
					// so the test dialog is released either way.
					MiscHelper.disposeQuietly(dlg);
				}
			}
		}
	}

	private final class ButtonRemoveAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			try {
				IUIEnvContext env = (IUIEnvContext) context.get(IUIEnvContext.class);
				// Doing nothing unless exactly one row is selected keeps the popup item and the
				// button under the same rule as updateControlsState.
				if (wndTableAttributes.getSelectedRowCount() != 1) {
					return;
				}
				// Any answer other than Yes, including closing the confirmation box, leaves the
				// table unchanged.
				if (JOptionPane.showConfirmDialog(env.getMainFrame(), "Do you want to delete selected attribute?",
				        env.getAppName(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					return;
				}
				int row = wndTableAttributes.getSelectedRow();
				// Converts the view index to a model index because removeAt works on the model. If
				// the table is sorted, view row 0 could be model row 3, and using the unconverted
				// index would remove the wrong attribute.
				row = wndTableAttributes.convertRowIndexToModel(row);
				wndTableAttributes.removeAt(row);
				// Re-checks the button state after the rows have shifted.
				updateControlsState();
			} catch (Exception ex) {
				if (context != null) {
					IUIMessageHandler ui = (IUIMessageHandler) context.get(IUIMessageHandler.class);
					if (ui != null) {
						ui.showException(ex);
					}
				}
			}
		}
	}

	private final class ButtonEditAttrAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent ev) {
			DlgDoubleLineTextInput dlg = null;
			try {

				if (wndTableAttributes.getSelectedRowCount() != 1) {
					return;
				}
				// The row is converted to a model index once, and the same index is used for both
				// getAt and setAt.
				int row = wndTableAttributes.convertRowIndexToModel(wndTableAttributes.getSelectedRow());
				ILdapAttribute tableAttributesAt = wndTableAttributes.getAt(row);

				IUIEnvContext env = (IUIEnvContext) context.get(IUIEnvContext.class);
				dlg = new DlgDoubleLineTextInput(env.getMainFrame(), context);
				dlg.setInput1(tableAttributesAt.getName());
				// Only the attribute's first value is shown for editing.
				dlg.setInput2(tableAttributesAt.getFirstValue());
				dlg.setDescriptionVisible(false);
				dlg.setInputLabel1("Attribute:", 'a');
				dlg.setInputLabel2("Field:", 'f');
				dlg.setTitle("Edit Attribute");
				// Cancelling the input dialog leaves the row exactly as it was.
				if (dlg.showDialog() != DialogResult.OK) {
					return;
				}
				// The row is replaced by a new attribute built only from the two inputs, so any
				// values after the first are not carried over.
				wndTableAttributes.setAt(row, new LdapAttribute(dlg.getInput1(), dlg.getInput2()));
				updateControlsState();
			} catch (Exception ex) {
				if (context != null) {
					IUIMessageHandler ui = (IUIMessageHandler) context.get(IUIMessageHandler.class);
					if (ui != null) {
						ui.showException(ex);
					}
				}
			} finally {
				// Disposes of the input dialog on every path, including the early returns above.
				MiscHelper.disposeQuietly(dlg);
			}
		}
	}

	/**
	 * Opens an empty two-field input dialog and, if the user confirms, appends an attribute made
	 * from the name and value entered.
	 */
	private final class ButtonAddAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent ev) {
			DlgDoubleLineTextInput dlg = null;
			try {

				IUIEnvContext env = (IUIEnvContext) context.get(IUIEnvContext.class);
				dlg = new DlgDoubleLineTextInput(env.getMainFrame(), context);
				dlg.setDescriptionVisible(false);
				dlg.setInputLabel1("Attribute:", 'a');
				dlg.setInputLabel2("Field:", 'f');
				dlg.setTitle("Add Attribute");
				if (dlg.showDialog() != DialogResult.OK) {
					return;
				}
				// Neither input is checked here for being blank or a duplicate of an existing
				// attribute name; the pair is added as entered.
				ILdapAttribute attribute = new LdapAttribute(dlg.getInput1(), dlg.getInput2());
				wndTableAttributes.add(attribute);
				updateControlsState();
			} catch (Exception ex) {
				if (context != null) {
					IUIMessageHandler ui = (IUIMessageHandler) context.get(IUIMessageHandler.class);
					if (ui != null) {
						ui.showException(ex);
					}
				}
			} finally {
				MiscHelper.disposeQuietly(dlg);
			}
		}
	}

	/**
	 * The row is -1 when the pointer was outside every row. In that case only Add is enabled.
	 * Otherwise the handlers act on the row that mouseReleased has just selected.
	 */
	private JPopupMenu createAttributesContextMenu(int row) {
		boolean selected = row != -1;
		JPopupMenu popup = new JPopupMenu();

		JMenuItem mi = new JMenuItem("Add...");
		// Each menu item gets a new action instance that behaves the same as the matching button.
		mi.addActionListener(new ButtonAddAction());
		popup.add(mi);

		mi = new JMenuItem("Edit...");
		mi.addActionListener(new ButtonEditAttrAction());
		mi.setEnabled(selected);
		popup.add(mi);

		mi = new JMenuItem("Remove");
		mi.addActionListener(new ButtonRemoveAction());
		mi.setEnabled(selected);
		popup.add(mi);

		return popup;
	}
}
