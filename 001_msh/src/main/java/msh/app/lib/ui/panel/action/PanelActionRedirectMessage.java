/*
 * Edits a redirect action: an enable checkbox plus a list of recipient addresses that the Add,
 * Edit and Remove buttons change through a single-line input dialog or a confirmation box. The
 * checkbox and the list selection drive updateControlsState, which enables the buttons and list
 * only while redirect is on and sets Edit and Remove by how many rows are selected. setDesc loads
 * a descriptor into the controls, and getDesc copies the checkbox state and all list entries into
 * a new RedirectMessageActionDesc. Button handlers report exceptions through the context's
 * IUIMessageHandler when one exists.
 */
package msh.app.lib.ui.panel.action;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import msh.app.lib.action.desc.RedirectMessageActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.ui.dlg.DlgSingleLineTextInput;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.ctl.CtlList;
import msh.lib.ui.dlg.DialogResult;

/**
 * Editor for message redirect recipients.
 */
public class PanelActionRedirectMessage extends AbstractDescPanel<IActionDesc>
{
    protected final IContext context;
    private final static long serialVersionUID = 8161902679039033538L;
    /**
     * Gates every other control; its state becomes the descriptor's active flag.
     */
    private JCheckBox wndCheckEnable;
    private JLabel wndLabelRecipients;
    private JButton wndButtonAdd;
    private JButton wndButtonEdit;
    private JButton wndButtonRemove;
    /**
     * Holds the addresses in display order, sorted after each add or edit.
     */
    private CtlList<String> wndListRedirect;
    
    /**
     * Represents add address button action.
     */
    private final class ButtonAddAction implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent ev) 
        {
            try 
            {
                // Declared outside the inner try so the finally block can dispose the dialog after
                // OK, cancel, an early return or an exception.
                DlgSingleLineTextInput dlg = null;
                try 
                {
                    // Get UI env.
                    IUIEnvContext env = (IUIEnvContext)context.get(IUIEnvContext.class);
                    // Without a UI environment there is no main frame to own the dialog, so
                    // nothing happens.
                    if (env == null) {                    
                        return;
                    }
                    
                    // Setup dialog controls.
                    dlg = new DlgSingleLineTextInput(env.getMainFrame(), context);
                    dlg.setTitle("Recipient e-mail address");
                    dlg.setDlgDescriptionVisible(false);
                    dlg.setDlgInputLabel("E-mail address:", 'e');
                    
                    // Show dialog.
                    if (dlg.showDialog() != DialogResult.OK) {
                        return;
                    }
                    
                    // Add element to the list and sort it.
                    String emailAddress = dlg.getDlgInput();
                    // The new address is appended and the list is then sorted, so it lands at its
                    // sorted position rather than at the end.
                    wndListRedirect.addElement(emailAddress);
                    wndListRedirect.sort();
                    
                    // Update control states.
                    updateControlsState();
                }
                finally {
                    if (dlg != null) {
                        dlg.dispose();
                    }
                }
            }
            catch(Exception ex)
            {
                // Exceptions are shown only when both a context and a message handler exist;
                // otherwise they are dropped.
                if (context != null) 
                {
                    IUIMessageHandler handler = (IUIMessageHandler)context.get(IUIMessageHandler.class);
                    if (handler != null) {
                        handler.showException(ex);
                    }                    
                }
            }        
        }        
    }
    
    /**
     * Represents edit address button action.
     */
    private final class ButtonEditAction implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent ev) 
        {
            DlgSingleLineTextInput dlg = null;
            try 
            {
                // Get UI env.
                IUIEnvContext env = (IUIEnvContext)context.get(IUIEnvContext.class);
                if (env == null) {                    
                    return;
                }
                
                // Get selected item.
                String value = wndListRedirect.getSelectedValue();
                
                // Setup dialog controls.
                dlg = new DlgSingleLineTextInput(env.getMainFrame(), context);
                dlg.setTitle("Recipient e-mail address");
                dlg.setDlgDescriptionVisible(false);
                dlg.setDlgInputLabel("E-mail address:", 'e');
                dlg.setDlgInput(value);
                
                // Show dialog.
                if (dlg.showDialog() != DialogResult.OK) {
                    return;
                }
                
                // Update list.
                DefaultListModel<String> model = (DefaultListModel<String>)wndListRedirect.getModel();
                // The entry is replaced in place at the selected index, and the following sort may
                // then move it.
                model.setElementAt(dlg.getDlgInput(), wndListRedirect.getSelectedIndex());
                wndListRedirect.sort();
                
                // Update control states.
                updateControlsState();
            }
            catch(Exception ex)
            {
                if (context != null) 
                {
                    IUIMessageHandler handler = (IUIMessageHandler)context.get(IUIMessageHandler.class);
                    if (handler != null) {
                        handler.showException(ex);
                    }
                }
            }        
        }        
    }

    /**
     * Represents remove address button action.
     */
    private final class ButtonRemoveAction implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent ev) 
        {
            try 
            {
                // Get UI env.
                IUIEnvContext env = (IUIEnvContext)context.get(IUIEnvContext.class);
                if (env == null) {                    
                    return;
                }
                                
                // Let's ask for confirmation.
                int[] selected = wndListRedirect.getSelectedIndices();
                // With one row selected the question shows that address; with more than one it
                // uses a generic plural text.
                String question = String.format(
                    "Are you sure to remove selected entry?\n%s", 
                    wndListRedirect.getSelectedValue());
                if (selected.length > 1) {
                    question = "Are you sure to remove selected entries?";
                }
                
                // Show message box and get the answer.
                IUIMessageHandler handler = (IUIMessageHandler)context.get(IUIMessageHandler.class);
                // If no message handler is available, the selected rows are removed without
                // asking.
                if (handler != null) 
                {
                    if (handler.showConfirmBox(question) == false) {
                        return;
                    }
                }
                
                // Get list values and remove them.
                DefaultListModel<String> model = (DefaultListModel<String>)wndListRedirect.getModel();
                
                // Indices are removed from last to first because each removal shifts later rows
                // up. For example, with rows 1 and 3 selected, row 3 goes first and row 1 is still
                // valid; removing row 1 first would make the old row 3 index 2.
                for(int index = selected.length-1; index >= 0; index--)
                {
                    model.removeElementAt(selected[index]);
                }
                
                // Update control states.
                updateControlsState();
            }
            catch(Exception ex)
            {
                if (context != null) 
                {
                    IUIMessageHandler handler = (IUIMessageHandler)context.get(IUIMessageHandler.class);
                    if (handler != null) {
                        handler.showException(ex);
                    }
                }
            }        
        }        
    }
    
    /** 
     * Constructor.
     * @param context Context.
     */
    public PanelActionRedirectMessage(IContext context)
    {
        // Setup current context.
        this.context = context;
        
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Column 0 is a fixed 30-pixel indent under the checkbox, column 1 (weight 1.0) holds the
        // label and list and takes spare width, and column 2 holds the buttons.
        gridBagLayout.columnWidths = new int[]{30, 0, 0, 0};
        gridBagLayout.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0};
        gridBagLayout.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
        // Row 5 has weight 1.0 and takes spare height; the list spans rows 2 to 5, so it grows
        // while the buttons stay in rows 2 to 4.
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
        setLayout(gridBagLayout);
        
        // Check.
        wndCheckEnable = new JCheckBox("Enable redirect");
        // Toggling the checkbox enables or disables the list and buttons at once.
        wndCheckEnable.addActionListener(e -> { updateControlsState(); });
        wndCheckEnable.setMnemonic('n');
        GridBagConstraints gbc_wndCheckEnable = new GridBagConstraints();
        gbc_wndCheckEnable.anchor = GridBagConstraints.WEST;
        gbc_wndCheckEnable.gridwidth = 3;
        gbc_wndCheckEnable.insets = new Insets(0, 0, 5, 5);
        gbc_wndCheckEnable.gridx = 0;
        gbc_wndCheckEnable.gridy = 0;
        add(wndCheckEnable, gbc_wndCheckEnable);
                
        // Label.
        wndLabelRecipients = new JLabel("Recipient(s) to redirect message:");
        GridBagConstraints gbcWndLabel = new GridBagConstraints();
        gbcWndLabel.anchor = GridBagConstraints.WEST;
        gbcWndLabel.insets = new Insets(0, 0, 5, 5);
        gbcWndLabel.gridx = 1;
        gbcWndLabel.gridy = 1;
        add(wndLabelRecipients, gbcWndLabel);
        
        // List and scroll pane.
        JScrollPane wndScrollPaneRedirectList = new JScrollPane();
        
        GridBagConstraints gbc_wndScrollPaneRedirectList = new GridBagConstraints();
        gbc_wndScrollPaneRedirectList.gridheight = 4;
        gbc_wndScrollPaneRedirectList.insets = new Insets(0, 0, 5, 5);
        gbc_wndScrollPaneRedirectList.fill = GridBagConstraints.BOTH;
        gbc_wndScrollPaneRedirectList.gridx = 1;
        gbc_wndScrollPaneRedirectList.gridy = 2;
        add(wndScrollPaneRedirectList, gbc_wndScrollPaneRedirectList);
        
        wndListRedirect = new CtlList<String>();
        wndListRedirect.setUniqueValues(true);
        // Each selection change re-evaluates Edit and Remove against the number of selected rows.
        wndListRedirect.addListSelectionListener(e -> { updateControlsState(); });
        wndScrollPaneRedirectList.setViewportView(wndListRedirect);
        
        // Buttons.
        wndButtonAdd = new JButton("Add...");
        wndButtonAdd.addActionListener(new ButtonAddAction());
        wndButtonAdd.setMnemonic('a');
        GridBagConstraints gbcWndButtonAdd = new GridBagConstraints();
        gbcWndButtonAdd.fill = GridBagConstraints.HORIZONTAL;
        gbcWndButtonAdd.insets = new Insets(0, 0, 5, 0);
        gbcWndButtonAdd.gridx = 2;
        gbcWndButtonAdd.gridy = 2;
        add(wndButtonAdd, gbcWndButtonAdd);

        wndButtonEdit = new JButton("Edit...");
        wndButtonEdit.addActionListener(new ButtonEditAction());
        wndButtonEdit.setMnemonic('e');
        GridBagConstraints gbcWndButtonEdit = new GridBagConstraints();
        gbcWndButtonEdit.fill = GridBagConstraints.HORIZONTAL;
        gbcWndButtonEdit.insets = new Insets(0, 0, 5, 0);
        gbcWndButtonEdit.gridx = 2;
        gbcWndButtonEdit.gridy = 3;
        add(wndButtonEdit, gbcWndButtonEdit);
        
        wndButtonRemove = new JButton("Remove");
        wndButtonRemove.addActionListener(new ButtonRemoveAction());
        wndButtonRemove.setMnemonic('r');
        GridBagConstraints gbcWndButtonRemove = new GridBagConstraints();
        gbcWndButtonRemove.fill = GridBagConstraints.HORIZONTAL;
        gbcWndButtonRemove.insets = new Insets(0, 0, 5, 0);
        gbcWndButtonRemove.gridx = 2;
        gbcWndButtonRemove.gridy = 4;
        add(wndButtonRemove, gbcWndButtonRemove);
        
        // Update controls state.
        updateControlsState();
    }
        
    @Override
    public IActionDesc getDesc()
    {
        // Get all items from the list.
        DefaultListModel<String> model = (DefaultListModel<String>)wndListRedirect.getModel();
        // Copies the model's entries into a new list in their current display order.
        List<String> list = Collections.list(model.elements());
        
        // Create final action item that will be sent to the parent dialog.
        RedirectMessageActionDesc desc = new RedirectMessageActionDesc();
        desc.setRedirectEmailAddresses(list);
        // Addresses are kept even when redirect is off, and the flag records whether it is active.
        desc.setActive(wndCheckEnable.isSelected());
        return desc;
    }

    @Override
    public String getDescription()
    {
        return null;
    }

    @Override
    public String getWindowTitle()
    {
        return null;
    }
    
    @Override
    public void updateControlsState()
    {
        // Buttons.
        boolean enabled = wndCheckEnable.isSelected();        
        // Example with redirect on: one selected row enables Edit and Remove, two enable only
        // Remove, and none leaves both off.
        boolean selectedOne = wndListRedirect.getSelectedIndices().length == 1;
        boolean selectedSeveral = wndListRedirect.getSelectedIndices().length > 1;        
        // Unlike the other panels here, this fires no DescPanelEvent and only toggles its own
        // controls.
        wndButtonEdit.setEnabled(selectedOne && enabled);
        wndButtonRemove.setEnabled((selectedOne || selectedSeveral) && enabled);
        wndButtonAdd.setEnabled(enabled);        
        wndListRedirect.setEnabled(enabled);
    }
    
    public void setDesc(RedirectMessageActionDesc input)
    {        
        // A null input leaves the current controls unchanged.
        if (input == null) {
            return;
        }
        
        wndCheckEnable.setSelected(input.isActive());
        wndListRedirect.setElements(input.getRedirectEmailAddresses());
        // Calling setSelected does not fire the checkbox's action listener, so the control states
        // are refreshed explicitly here.
        updateControlsState();
    }
}
