/*
 * Shows a dialog for viewing and managing a list of LDAP schemas held in an LdapSchemasTable. The
 * caller passes the list in with setSchemas and reads it back with getSchemas; the table keeps the
 * working copy that renames and removals change. The side buttons and a right-click popup menu
 * share the same ActionListener classes. Handlers get the main frame and app name from
 * IUIEnvContext, and pass any exception to the IUIMessageHandler found in the shared context.
 * updateControlsState enables Edit, Remove and Copy only while exactly one row is selected, and
 * runs after each change, on each selection change and at the end of the constructor.
 */
package msh.app.lib.ui.dlg.ldap;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import msh.app.lib.ldap.scheme.LdapSchema;
import msh.app.lib.ldap.scheme.LdapSchemas;
import msh.app.lib.ui.dlg.DlgSingleLineTextInput;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.WindowPersistState;
import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.dlg.DlgBase;

public class DlgLdapSchemasList extends DlgBase {
	
	//{{ private final class MenuEditName implements ActionListener
	private final class MenuEditName implements ActionListener {
		/**
		 * Renames the selected schema through a single-line input dialog that opens with the
		 * current name filled in.
		 */
		@Override
		public void actionPerformed(ActionEvent ev) {
			DlgSingleLineTextInput dlg = null;
			try {
				IUIEnvContext env = (IUIEnvContext)context.get(IUIEnvContext.class);
				// Works only with exactly one selected row; no selection or a multi-row selection
				// returns without any message.
				if (wndTableSchemas.getSelectedRowCount() != 1)
					return;
				// getSelectedRow gives a view index, but getAt and setAt take a model index, so it
				// is converted first; if the table is sorted, view row 0 may be model row 3.
				int row = wndTableSchemas.convertRowIndexToModel(wndTableSchemas.getSelectedRow());
				LdapSchema schema = wndTableSchemas.getAt(row);
				if (schema == null)
					return;
				dlg = new DlgSingleLineTextInput(env.getMainFrame(), context);
				dlg.setTitle("Edit name");
				dlg.setDlgDescriptionVisible(false);
				dlg.setDlgInputLabel("Name:", 'n');
				dlg.setDlgInput(schema.getName());
				// Cancel, or any result other than OK, leaves the schema's name unchanged.
				if (dlg.showDialog() != DialogResult.OK)
					return;
				schema.setName(dlg.getDlgInput());
				// The renamed object is written back through setAt, at the same model row, so the
				// table sees the change.
				wndTableSchemas.setAt(row, schema);
				updateControlsState();
			} catch (Exception ex) {
				// Exceptions reach the user only when both the context and its message handler
				// exist; otherwise they are dropped here.
				if (context != null) {
					IUIMessageHandler ui = (IUIMessageHandler)context.get(IUIMessageHandler.class);
					if (ui != null)
						ui.showException(ex);
				}				
			}
		}
	}
	//}} private final class MenuEditName implements ActionListener
	
	//{{ private final class ButtonAddAction implements ActionListener
	private final class ButtonAddAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
		}
	}
	//}} private final class ButtonAddAction implements ActionListener
	
	//{{ private final class ButtonEditAction implements ActionListener
	private final class ButtonEditAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
		}
	}
	//}} private final class ButtonEditAction implements ActionListener
	
	//{{ private final class ButtonRemoveAction implements ActionListener
	private final class ButtonRemoveAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				IUIEnvContext env = (IUIEnvContext)context.get(IUIEnvContext.class);
				// Removal needs exactly one selected row, checked before the confirmation prompt
				// so no prompt shows without a target.
				if (wndTableSchemas.getSelectedRowCount() != 1)
					return;
				if (JOptionPane.showConfirmDialog(env.getMainFrame(), "Do you want to delete selected schema?", env.getAppName(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
					return;
				// The model index is taken after the prompt, from the selection as it is then, and
				// is converted from the view index as in MenuEditName.
				int row = wndTableSchemas.convertRowIndexToModel(wndTableSchemas.getSelectedRow());
				wndTableSchemas.removeAt(row);
				// Recomputes button state from whatever selection remains after the row is gone.
				updateControlsState();
			} catch (Exception ex) {
				if (context != null) {
					IUIMessageHandler ui = (IUIMessageHandler)context.get(IUIMessageHandler.class);
					if (ui != null)
						ui.showException(ex);
				}				
			}
		}
	}
	//}} private final class ButtonRemoveAction implements ActionListener
	
	//{{ private final class ButtonCopyAction implements ActionListener
	private final class ButtonCopyAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
		}
	}
	//}} private final class ButtonCopyAction implements ActionListener
	
	//{{ private final class ButtonRestoreAction implements ActionListener
	private final class ButtonRestoreAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				IUIEnvContext env = (IUIEnvContext)context.get(IUIEnvContext.class);
				// Answering No or closing the prompt returns without touching the table.
				if (JOptionPane.showConfirmDialog(env.getMainFrame(), "Do you want to restore default schemas?", env.getAppName(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
					return;
				updateControlsState();
			} catch (Exception ex) {
				if (context != null) {
					IUIMessageHandler ui = (IUIMessageHandler)context.get(IUIMessageHandler.class);
					if (ui != null)
						ui.showException(ex);
				}				
			}
		}
	}
	//}} private final class ButtonRestoreAction implements ActionListener
	
	private static final long serialVersionUID = -3834240132930426955L;
	/**
	 * Holds the label, the schema table and the side buttons; it is laid out by the GroupLayout
	 * built in the constructor.
	 */
	private final JPanel contentPanel = new JPanel();
	private JButton wndButtonOK;
	private JButton wndButtonCancel;
	private JLabel lblSchemas;
	private JButton wndButtonAdd;
	private JButton wndButtonEdit;
	private JButton wndButtonRemove;
	private JButton wndButtonCopy;
	private JButton wndButtonRestore;
	/**
	 * Service lookup shared by all handlers; stored before any listener can run, because every
	 * handler reads it.
	 */
	private IContext context;
	/**
	 * Created after the layout is defined, so the layout refers to the scroll pane rather than to
	 * the table itself.
	 */
	private LdapSchemasTable wndTableSchemas;
	
	/**
	 * Builds the whole UI. The order matters: updateControlsState reads the table and the Edit,
	 * Remove and Copy buttons, so it can run only after all of them exist.
	 */
	public DlgLdapSchemasList(IContext context, JFrame owner) {
		super(owner);
		this.context = context;
		setTitle("Schemas List");
		// The minimum size is 450x360, close to the initial 454x366 bounds, so the dialog can
		// barely shrink from its starting size.
		setMinimumSize(new Dimension(450, 360));
		
		setBounds(100, 100, 454, 366);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		{
			lblSchemas = new JLabel("Schemas:");
		}
		
		JScrollPane scrollPane = new JScrollPane();
		
		wndButtonAdd = new JButton("Add...");
		wndButtonAdd.addActionListener(new ButtonAddAction());
		// Only Add gets fixed min, max and size values. The horizontal group below gives every
		// side button a maximum of Short.MAX_VALUE inside a non-resizable column, so all five take
		// the width of the widest one.
		wndButtonAdd.setMaximumSize(new Dimension(75, 26));
		wndButtonAdd.setMinimumSize(new Dimension(75, 26));
		wndButtonAdd.setSize(new Dimension(75, 26));
		wndButtonAdd.setPreferredSize(new Dimension(75, 26));
		wndButtonAdd.setMnemonic('a');

		wndButtonEdit = new JButton("Edit...");
		wndButtonEdit.addActionListener(new ButtonEditAction());
		wndButtonEdit.setPreferredSize(new Dimension(75, 26));
		wndButtonEdit.setMnemonic('e');
		
		wndButtonRemove = new JButton("Remove");
		wndButtonRemove.addActionListener(new ButtonRemoveAction());
		wndButtonRemove.setPreferredSize(new Dimension(75, 26));
		wndButtonRemove.setMnemonic('r');
		
		wndButtonCopy = new JButton("Copy...");
		wndButtonCopy.addActionListener(new ButtonCopyAction());
		wndButtonCopy.setPreferredSize(new Dimension(75, 26));
		wndButtonCopy.setMnemonic('c');
		
		wndButtonRestore = new JButton("Restore");
		wndButtonRestore.addActionListener(new ButtonRestoreAction());
		wndButtonRestore.setPreferredSize(new Dimension(75, 26));
		wndButtonRestore.setMnemonic('e');
		GroupLayout gl_contentPanel = new GroupLayout(contentPanel);
		// Horizontal layout: a 12-pixel gap, the scroll pane, an unrelated gap, then the button
		// column; the label sits on its own row after a container gap.
		gl_contentPanel.setHorizontalGroup(
			gl_contentPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_contentPanel.createSequentialGroup()
							.addGap(12)
							.addComponent(scrollPane)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING, false)
								.addComponent(wndButtonRestore, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(wndButtonCopy, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(wndButtonRemove, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(wndButtonEdit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(wndButtonAdd, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
						.addGroup(gl_contentPanel.createSequentialGroup()
							.addContainerGap()
							.addComponent(lblSchemas)))
					.addContainerGap())
		);
		// Vertical layout: the label, then the buttons stacked beside the scroll pane. An 18-pixel
		// gap sets Add, Edit and Remove apart from Copy and Restore. The scroll pane prefers 235
		// pixels and grows with the dialog.
		gl_contentPanel.setVerticalGroup(
			gl_contentPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblSchemas)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_contentPanel.createSequentialGroup()
							.addComponent(wndButtonAdd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(wndButtonEdit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(wndButtonRemove, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addComponent(wndButtonCopy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(wndButtonRestore, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 235, Short.MAX_VALUE))
					.addContainerGap())
		);
		
		wndTableSchemas = new LdapSchemasTable();
		// Each selection change re-runs updateControlsState, so the buttons follow keyboard and
		// mouse selection alike.
		wndTableSchemas.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {
				try {
					updateControlsState();
				} catch (Exception ex) {
					if (context != null) {
						IUIMessageHandler ui = (IUIMessageHandler)context.get(IUIMessageHandler.class);
						if (ui != null)
							ui.showException(ex);
					}				
				}
			}
		});
		scrollPane.setViewportView(wndTableSchemas);
		contentPanel.setLayout(gl_contentPanel);
		{
			JPanel buttonPane = new JPanel();
			// OK and Cancel sit right-aligned along the dialog's bottom edge.
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				wndButtonOK = new JButton("OK");
				wndButtonOK.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent ev) {
						try {
							// Ends the dialog with an OK result; close comes from DlgBase.
							close(DialogResult.OK);
						} catch (Exception ex) {
							if (context != null) {
								IUIMessageHandler ui = (IUIMessageHandler)context.get(IUIMessageHandler.class);
								if (ui != null)
									ui.showException(ex);
							}				
						}
					}
				});
				wndButtonOK.setPreferredSize(new Dimension(75, 26));
				wndButtonOK.setActionCommand("OK");
				buttonPane.add(wndButtonOK);
				// Makes Enter trigger OK.
				getRootPane().setDefaultButton(wndButtonOK);
			}
			{
				wndButtonCancel = new JButton("Cancel");
				wndButtonCancel.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent ev) {
						try {
							close(DialogResult.Cancel);
						} catch (Exception ex) {
							if (context != null) {
								IUIMessageHandler ui = (IUIMessageHandler)context.get(IUIMessageHandler.class);
								if (ui != null)
									ui.showException(ex);
							}				
						}
					}
				});
				wndButtonCancel.setPreferredSize(new Dimension(75, 26));
				wndButtonCancel.setActionCommand("Cancel");
				buttonPane.add(wndButtonCancel);
				getRootPane().setDefaultButton(wndButtonOK);
			}
		}
		
		wndTableSchemas.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent ev) {
				try {
					// rowAtPoint returns -1 below the last row, so a press there clears the
					// selection. A press on a row selects only that row, so a right-click picks
					// its row before mouseReleased counts the selection for the popup.
					int row = wndTableSchemas.rowAtPoint(ev.getPoint());
					if (row == -1)
						wndTableSchemas.getSelectionModel().clearSelection();
					else
						wndTableSchemas.getSelectionModel().setSelectionInterval(row, row);
				} catch (Exception ex) {
					if (context != null) {
						IUIMessageHandler ui = (IUIMessageHandler)context.get(IUIMessageHandler.class);
						if (ui != null)
							ui.showException(ex);
					}				
				}
			}
			public void mouseClicked(MouseEvent ev) {
				try {
					int row = wndTableSchemas.rowAtPoint(ev.getPoint());
					if (row == -1)
						return;
					// Reacts only to a left-button double-click on a row and routes it to the same
					// edit action as the Edit button, passing a null event.
					if (ev.getButton() != MouseEvent.BUTTON1 || ev.getClickCount() != 2)
						return;
					ButtonEditAction action = new ButtonEditAction();
					action.actionPerformed(null);
				} catch (Exception ex) {
					if (context != null) {
						IUIMessageHandler ui = (IUIMessageHandler)context.get(IUIMessageHandler.class);
						if (ui != null)
							ui.showException(ex);
					}				
				}
			}
			public void mouseReleased(MouseEvent ev) {
				try {
					// The popup is built only when the platform reports this release as the popup
					// trigger.
					if (!ev.isPopupTrigger())
						return;
					// Edit name, Edit and Remove need exactly one selected row; Copy reuses
					// enableEdit, while Add and Restore stay enabled always.
					boolean enableEditName = wndTableSchemas.getSelectedRowCount() == 1;
					boolean enableEdit = wndTableSchemas.getSelectedRowCount() == 1;
					boolean enableRemove = wndTableSchemas.getSelectedRowCount() == 1;
					String menuEditText = "Edit...";
					JPopupMenu popup = new JPopupMenu();
					JMenuItem menuEditName = new JMenuItem("Edit name...");
					menuEditName.setEnabled(enableEditName);
					menuEditName.addActionListener(new MenuEditName());
					JMenuItem menuAdd = new JMenuItem("Add...");
					menuAdd.addActionListener(new ButtonAddAction());
					JMenuItem menuEdit = new JMenuItem(menuEditText);
					menuEdit.setEnabled(enableEdit);
					menuEdit.addActionListener(new ButtonEditAction());
					JMenuItem menuRemove = new JMenuItem("Remove");
					menuRemove.setEnabled(enableRemove);
					menuRemove.addActionListener(new ButtonRemoveAction());
					JMenuItem menuCopy = new JMenuItem("Copy...");
					menuCopy.setEnabled(enableEdit);
					menuCopy.addActionListener(new ButtonCopyAction());
					JMenuItem menuRestore = new JMenuItem("Restore");					
					menuRestore.addActionListener(new ButtonRestoreAction());					
					popup.add(menuEditName);
					popup.addSeparator();
					popup.add(menuAdd);
					popup.add(menuEdit);
					popup.add(menuRemove);
					popup.addSeparator();
					popup.add(menuCopy);
					popup.add(menuRestore);
					// The menu is placed at the event's coordinates, relative to the component
					// that got the click.
					popup.show(ev.getComponent(), ev.getX(), ev.getY());
				} catch (Exception ex) {
					if (context != null) {
						IUIMessageHandler ui = (IUIMessageHandler)context.get(IUIMessageHandler.class);
						if (ui != null)
							ui.showException(ex);
					}				
				}
			}
		});
		
		// A new table has no selection, so Edit, Remove and Copy start disabled.
		updateControlsState();
		
		// The WindowPersistState instance is given the context and this dialog, and is not kept in
		// a field.
		new WindowPersistState(context, this);
	}
	
	/**
	 * Hands the list to the table, which displays and edits it.
	 */
	public void setSchemas(LdapSchemas schemas) {
		wndTableSchemas.setSchemas(schemas);
	}
	
	/**
	 * Returns the table's current list, including any renames or removals made while the dialog
	 * was open.
	 */
	public LdapSchemas getSchemas() {
		return wndTableSchemas.getSchemas();
	}
	
	/**
	 * Enables Edit, Copy and Remove together: for example, 0 or 2 selected rows disable all three
	 * and 1 enables them. Add, Restore, OK and Cancel are not touched here.
	 */
	private void updateControlsState() {
		boolean enableButtonEdit = wndTableSchemas.getSelectedRowCount() == 1;
		boolean enableButtonCopy = enableButtonEdit;
		boolean enableButtonRemove = wndTableSchemas.getSelectedRowCount() == 1;
		String buttonEditText = "Edit...";
		wndButtonEdit.setEnabled(enableButtonEdit);
		wndButtonRemove.setEnabled(enableButtonRemove);
		wndButtonCopy.setEnabled(enableButtonCopy);
		// The Edit label is reset to the same text on every call.
		wndButtonEdit.setText(buttonEditText);
	}
	
}
