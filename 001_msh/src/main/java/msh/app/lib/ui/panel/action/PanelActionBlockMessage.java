/*
 * Builds a form for a block-message action: a combo box picks the status type, and three text
 * fields hold a reply code, an extended code and a message that matter only for the Custom type.
 * The constructor lays out the controls, fills the combo with four types, then loads the type and
 * texts from the description's status. updateControlsState enables the three fields only for
 * Custom and reports whether OK may be enabled; it runs on type changes, on reply-code edits and
 * at the end of the constructor. getDesc turns the current choice back into a MilterHandlerStatus
 * inside a new BlockMessageActionDesc.
 */
package msh.app.lib.ui.panel.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import msh.app.lib.MilterHandlerStatus;
import msh.app.lib.action.desc.BlockMessageActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.iface.IMilterHandlerStatus;
import msh.app.lib.iface.MilterHandlerStatusType;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.ui.textfield.AbstractTextFieldWithValidator;
import msh.lib.ui.textfield.TextFieldWithRegexValidator;

public class PanelActionBlockMessage extends AbstractDescPanel<IActionDesc> {

    private IContext context;
    private static final long serialVersionUID = 4400414600771987894L;
    private TextFieldWithRegexValidator wndTextFieldRCode;
    private JTextField wndTextFieldMessage;
    private TextFieldWithRegexValidator wndTextFieldXCode;
    private JComboBox wndComboBoxType;

    public PanelActionBlockMessage(IContext context, BlockMessageActionDesc desc) {
        this.context = context;
        JLabel lblType = new JLabel("Type:");
        lblType.setDisplayedMnemonic('t');

        wndComboBoxType = new JComboBox();

        JLabel lblRcode = new JLabel("RCODE:");
        lblRcode.setDisplayedMnemonic('r');

        // The pattern asks for three digits, e.g. 550, and the tooltip is the hint for text that
        // doesn't fit it.
        wndTextFieldRCode = new TextFieldWithRegexValidator("\\d{3}");
        wndTextFieldRCode.setTooltipWhenNotValid("Code in format: xyz");
        wndTextFieldRCode.setHorizontalAlignment(SwingConstants.CENTER);
        wndTextFieldRCode.setColumns(10);
        // Reply-code edits re-run updateControlsState, because for Custom a blank code disables
        // OK.
        wndTextFieldRCode.addTextChangeListener(new AbstractTextFieldWithValidator.ITextFieldChangeEvent() {

            @Override
            public void update() {
                updateControlsState();
            }
        });

        JLabel lblXcode = new JLabel("XCODE:");
        lblXcode.setDisplayedMnemonic('x');

        JLabel lblTextMessage = new JLabel("Message:");
        lblTextMessage.setDisplayedMnemonic('m');

        wndTextFieldMessage = new JTextField();
        wndTextFieldMessage.setColumns(10);

        // The pattern asks for 4 or 5, a dot, one digit, a dot and one digit, e.g. 5.7.1.
        wndTextFieldXCode = new TextFieldWithRegexValidator("[45]\\.\\d{1}\\.\\d{1}");
        wndTextFieldXCode.setTooltipWhenNotValid("Code in format: 4.x.y or 5.x.y");
        wndTextFieldXCode.setHorizontalAlignment(SwingConstants.CENTER);
        wndTextFieldXCode.setColumns(10);
        GroupLayout groupLayout = new GroupLayout(this);
        // Labels form a left column; to their right the message field stretches to the full width,
        // type and reply code share one width, and the extended-code label and field keep fixed
        // widths of 52 and 89.
        groupLayout.setHorizontalGroup(
                groupLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(groupLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(lblTextMessage, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblType)
                                        .addComponent(lblRcode))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(wndTextFieldMessage, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
                                        .addGroup(groupLayout.createSequentialGroup()
                                                .addGroup(groupLayout.createParallelGroup(Alignment.TRAILING, false)
                                                        .addComponent(wndComboBoxType, GroupLayout.Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(wndTextFieldRCode, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 103, Short.MAX_VALUE))
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(lblXcode, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(wndTextFieldXCode, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );
        // Rows run type, then both codes, then message, each row aligned on the text baseline; the
        // final gap grows to take any extra height.
        groupLayout.setVerticalGroup(
                groupLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(groupLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(lblType)
                                        .addComponent(wndComboBoxType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(lblRcode)
                                        .addComponent(wndTextFieldRCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblXcode)
                                        .addComponent(wndTextFieldXCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(wndTextFieldMessage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblTextMessage))
                                .addContainerGap(1, Short.MAX_VALUE))
        );
        setLayout(groupLayout);

        // The items are added before the action listener is attached, so filling the list does not
        // call updateControlsState.
        wndComboBoxType.addItem(MilterHandlerStatusType.Discard);
        wndComboBoxType.addItem(MilterHandlerStatusType.Reject);
        wndComboBoxType.addItem(MilterHandlerStatusType.Tempfail);
        wndComboBoxType.addItem(MilterHandlerStatusType.Custom);
        wndComboBoxType.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                updateControlsState();
            }
        });

        IMilterHandlerStatus status = desc.getMilterHandlerStatus();
        // Selecting the stored type fires the action listener, so field enablement is set before
        // the texts load; the texts are copied for every type, and for non-Custom types they sit
        // in disabled fields.
        wndComboBoxType.setSelectedItem(status.getType());
        wndTextFieldMessage.setText(status.getMessage());
        wndTextFieldRCode.setText(status.getRCode());
        wndTextFieldXCode.setText(status.getXCode());

        updateControlsState();
    }

    @Override
    public IActionDesc getDesc() {
        MilterHandlerStatusType type = (MilterHandlerStatusType) wndComboBoxType.getSelectedItem();
        // A non-Custom type gives a status built from the type alone, so the text fields are
        // ignored; e.g. Reject with 550 typed in still yields a plain Reject status.
        MilterHandlerStatus status = new MilterHandlerStatus(type);
        if (type == MilterHandlerStatusType.Custom) {
            String code = wndTextFieldRCode.getText().trim();
            String excode = wndTextFieldXCode.getText().trim();
            String message = wndTextFieldMessage.getText().trim();
            // For Custom the status is replaced by one built from the trimmed texts; e.g. 550,
            // 5.7.1 and a message give MilterHandlerStatus("550", "5.7.1", message).
            status = new MilterHandlerStatus(code, excode, message);
        }

        return new BlockMessageActionDesc(status);
    }

    @Override
    public String getDescription() {
        return "Provide parameters for blocking message.";
    }

    public String getWindowTitle() {
        return "Block Message";
    }

    public void updateControlsState() {
        // Returns without firing anything while the combo box field is still null, so a call made
        // before the constructor creates it has no effect.
        if (this.wndComboBoxType == null) {
            return;
        }

        MilterHandlerStatusType type = (MilterHandlerStatusType) this.wndComboBoxType.getSelectedItem();
        boolean enableCustom = type == MilterHandlerStatusType.Custom;
        // OK is allowed for Discard, Reject and Tempfail; for Custom it needs a reply code that is
        // not blank after trimming, and the extended code and message do not affect it.
        boolean enableButtonOK = true;
        if (enableCustom) {
            enableButtonOK = !wndTextFieldRCode.getText().trim().isEmpty();
        }

        // The three fields are editable only while Custom is selected, the same case in which
        // getDesc reads them.
        wndTextFieldRCode.setEnabled(enableCustom);
        wndTextFieldXCode.setEnabled(enableCustom);
        wndTextFieldMessage.setEnabled(enableCustom);

        DescPanelEvent event = new DescPanelEvent(this);
        event.enableButtonOK = enableButtonOK;
        fireUpdateControlsEvent(event);
    }

    @Override
    public String getHelpUrl() {
        // Returns null when the context holds no UI environment; otherwise the help link is
        // whatever that environment holds under this panel's key.
        IUIEnvContext env = this.context.get(IUIEnvContext.class);
        if (env == null) {
            return null;
        }

        return env.get("url:100");
    }
}
