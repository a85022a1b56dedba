/*
 * Lays out a panel that lists LDAP attribute fields in a sortable table, with Add, Edit, Remove
 * and Restore buttons beside it. The Add, Edit and Remove handlers ask the user through a dialog,
 * change the table's model, then call dirty() to notify each registered DirtyListener, which is
 * how an owner learns the field list changed. A selection listener keeps Edit and Remove enabled
 * only while a row is selected. Each handler catches its exceptions and hands them to the
 * IUIMessageHandler found in the context.
 */
package msh.app.lib.ui.panel.content.ldap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import msh.app.lib.ldap.LdapAttribute;
import msh.app.lib.ldap.iface.ILdapAttribute;
import msh.app.lib.ui.dlg.DlgDoubleLineTextInput;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.dlg.DialogResult;

/**
 * Panel for editing the list of LDAP attribute fields.
 */
public class PanelLdapFieldsConfig extends JPanel {

	private static final long serialVersionUID = -7218069645795136285L;

	private LdapFieldsTable wndTableFields;

	private JButton wndButtonRestoreDefaults;

	/**
	 * Lookup source for the message handler, main frame and application name used by the handlers.
	 */
	private final IContext context;

	private JButton wndButtonAdd;

	private JButton wndButtonEdit;

	private JButton wndButtonRemove;
	
	
	/**
	 * Create the panel.
	 */
	public PanelLdapFieldsConfig(IContext context, IServerDesc server) {
		this.context = context;
		
		JLabel lblFields = new JLabel("Fields:");
		
		JScrollPane scrollPane = new JScrollPane();
		
		wndButtonAdd = new JButton("Add...");
		wndButtonAdd.addActionListener(new ButtonAddAction());
		
		wndButtonEdit = new JButton("Edit...");
		wndButtonEdit.addActionListener(new ButtonEditAction());
		
		wndButtonRemove = new JButton("Remove");
		wndButtonRemove.addActionListener(new ButtonRemoveAction());
		
		wndButtonRestoreDefaults = new JButton("Restore");
		wndButtonRestoreDefaults.addActionListener(new ButtonRestoreAction());
		wndButtonRestoreDefaults.setToolTipText("Restore defaults");
		
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblFields)
					.addGap(47)
					.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 304, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(wndButtonRestoreDefaults, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(wndButtonAdd, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(wndButtonEdit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(wndButtonRemove, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addContainerGap(29, Short.MAX_VALUE))
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 276, Short.MAX_VALUE)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(wndButtonAdd)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(wndButtonEdit)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(wndButtonRemove)
							.addGap(18)
							.addComponent(wndButtonRestoreDefaults))
						.addComponent(lblFields))
					.addContainerGap())
		);
		
		// The table is created after the layout is defined but before setLayout; the scroll pane
		// already placed in the layout receives it as its viewport view.
		wndTableFields = new LdapFieldsTable();
		scrollPane.setViewportView(wndTableFields);
		setLayout(groupLayout);
		
		// Re-evaluates which buttons are enabled on every selection change; failures are shown to
		// the user rather than thrown back into Swing's event dispatch.
		wndTableFields.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {	
    			try {
                    updateControlsState();    				
    			} catch (Exception ex) {
    				IUIMessageHandler ui = context.get(IUIMessageHandler.class);				
    				ui.showException(ex);
    			}
            }
        });
     
		
		// The table starts empty with no selection, so Edit and Remove begin disabled. This call
		// must stay after wndTableFields is created, since updateControlsState reads its
		// selection.
		updateControlsState();    				
		
	}

	private final class ButtonRemoveAction implements ActionListener {
		public void actionPerformed(ActionEvent ev) {
			try {
				IUIEnvContext env = context.get(IUIEnvContext.class);				
				// Any answer but Yes, including closing the dialog, cancels the removal.
				int option = JOptionPane.showConfirmDialog(env.getMainFrame(), "Do you want to remove selected field?", env.getAppName(), JOptionPane.YES_NO_OPTION);			
				if (option != JOptionPane.YES_OPTION)
					return;

				// The selection is a view row in the sorted table, but the model expects its own
				// index. For example, with model order [uid, cn] sorted by name to [cn, uid],
				// selecting view row 0 removes model row 1. A row is selected here because the
				// button is disabled otherwise.
				wndTableFields.removeAt(wndTableFields.convertRowIndexToModel(wndTableFields.getSelectedRow()));

				dirty();

			} catch (Exception ex) {
				if (context != null) {
					IUIMessageHandler ui = context.get(IUIMessageHandler.class);				
					if (ui != null)
						ui.showException(ex);
				}
			}			
		}
	}

	private final class ButtonEditAction implements ActionListener {
		public void actionPerformed(ActionEvent ev) {
			try {
				// Returns null when nothing is selected, in which case nothing happens.
				ILdapAttribute field = wndTableFields.getSelectedField();				
				if (field == null)
					return;
				
				IUIEnvContext env = context.get(IUIEnvContext.class);				
				DlgDoubleLineTextInput dlg = new msh.app.lib.ui.dlg.DlgDoubleLineTextInput(env.getMainFrame(), context);
				dlg.setInputLabel1("Name:", 'n');
				dlg.setInputLabel2("Value:", 'v');
				dlg.setTitle("Ldap field");
				dlg.setDescription("");
				
				// The dialog opens prefilled with the current name and first value.
				dlg.setInput1(field.getName());
				dlg.setInput2(field.getFirstValue());
				
				if (dlg.showDialog() != DialogResult.OK)
					return;
				
				// The selected view row is mapped to its model index, then the model entry is
				// replaced by a new attribute built from both inputs.
				wndTableFields.updateField(wndTableFields.convertRowIndexToModel(wndTableFields.getSelectedRow()), new LdapAttribute(dlg.getInput1(), dlg.getInput2()));

				dirty();

			} catch (Exception ex) {
				if (context != null) {
					IUIMessageHandler ui = context.get(IUIMessageHandler.class);				
					if (ui != null)
						ui.showException(ex);
				}
			}			
		}
	}

	private final class ButtonAddAction implements ActionListener {
		public void actionPerformed(ActionEvent ev) {
			try {
				IUIEnvContext env = context.get(IUIEnvContext.class);				
				DlgDoubleLineTextInput dlg = new msh.app.lib.ui.dlg.DlgDoubleLineTextInput(env.getMainFrame(), context);
				dlg.setInputLabel1("Name:", 'n');
				dlg.setInputLabel2("Value:", 'v');
				dlg.setTitle("Ldap field");
				dlg.setDescription("");
				if (dlg.showDialog() != DialogResult.OK)
					return;
				// The new attribute is appended to the model, and the table's sorter places it by
				// name in the view.
				wndTableFields.addField(new LdapAttribute(dlg.getInput1(), dlg.getInput2()));

				dirty();

			} catch (Exception ex) {
				if (context != null) {
					IUIMessageHandler ui = context.get(IUIMessageHandler.class);				
					if (ui != null)
						ui.showException(ex);
				}
			}			
		}
	}
	
	/**
	 * Holds DirtyListener registrations; dirty() walks this list to notify them.
	 */
	private EventListenerList dirtyListeners = new EventListenerList();
	
	@SuppressWarnings("unused")
	private final class ButtonRestoreAction implements ActionListener {
		public void actionPerformed(ActionEvent ev) {
			try {
				IUIEnvContext env = context.get(IUIEnvContext.class);				
				int option = JOptionPane.showConfirmDialog(env.getMainFrame(), "This will remove all fields and restore defaults?", env.getAppName(), JOptionPane.YES_NO_OPTION);			
				if (option == JOptionPane.YES_OPTION)
					return;
				
			} catch (Exception ex) {
				if (context != null) {
					IUIMessageHandler ui = context.get(IUIMessageHandler.class);				
					if (ui != null)
						ui.showException(ex);
				}
			}			
		}
	}

    /**
     * Edit and Remove need a selected row, and getSelectedRow returns -1 when there is none.
     */
    private void updateControlsState() { 
        boolean enableEdit = (wndTableFields.getSelectedRow() != -1);

        wndButtonEdit.setEnabled(enableEdit);	        
        wndButtonRemove.setEnabled(enableEdit);		        
    }

	/* Event manager */
	interface DirtyListener extends EventListener {
		void onDirty();
	}

	protected void dirty() throws Exception {
		// getListenerList returns a flat array of alternating listener class and listener
		// instance, so the loop steps by 2 and casts the element after each matching class entry.
		// Listeners run in registration order. An exception from one stops the rest and propagates
		// to the calling handler, which shows it.
		Object[] listeners = dirtyListeners.getListenerList();
		for (int i = 0; i < listeners.length; i += 2) {
			if (listeners[i] == DirtyListener.class)
				((DirtyListener) listeners[i + 1]).onDirty();
		}
	}

	/**
	 * Registers a listener to be told after each add, edit or remove made through this panel.
	 */
	public void addOnDirty(DirtyListener listener) {
		dirtyListeners.add(DirtyListener.class, listener);
	}

	public void removeOnDirty(DirtyListener listener) {
		dirtyListeners.remove(DirtyListener.class, listener);
	}
}
