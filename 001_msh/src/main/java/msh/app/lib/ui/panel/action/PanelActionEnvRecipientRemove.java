/*
 * Builds a form for removing envelope recipients that match a pattern: an address field, two radio
 * buttons choosing wildcard or regular-expression matching, and a checkbox for also removing
 * matches from the TO and CC headers. The constructor lays out the controls, attaches a listener
 * that re-runs updateControlsState on address edits, then loads address, pattern type and checkbox
 * from the description. getDesc reads the trimmed address, the chosen pattern type and the
 * checkbox into a new EnvRecipientRemoveActionDesc.
 */
package msh.app.lib.ui.panel.action;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import msh.app.lib.action.desc.EnvRecipientRemoveActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.lib.base.SearchPatternType;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

public class PanelActionEnvRecipientRemove extends AbstractDescPanel<IActionDesc> {

    private static final long serialVersionUID = -4146753310488008867L;
    private JTextField wndTextFieldAddress;
    private JLabel wndLabel;
    private JRadioButton wndRadioButtonWildcard;
    private JRadioButton wndRadioButtonRegex;
    /**
     * Grouping the two radio buttons lets only one be selected at a time, so selecting one clears
     * the other.
     */
    private final ButtonGroup buttonGroup = new ButtonGroup();
    private IContext context;
    private JCheckBox wndCheckBoxRemoveHeaders;

    public PanelActionEnvRecipientRemove(IContext context, EnvRecipientRemoveActionDesc desc) {
        this.context = context;
        wndLabel = new JLabel("Email address:");
        wndLabel.setDisplayedMnemonic('e');

        wndTextFieldAddress = new JTextField();
        // Linking label and field lets the label's mnemonic move focus into the address field.
        wndLabel.setLabelFor(wndTextFieldAddress);
        wndTextFieldAddress.setColumns(10);

        wndRadioButtonWildcard = new JRadioButton("Wildcards");
        buttonGroup.add(wndRadioButtonWildcard);
        // Wildcards start selected; the constructor later overwrites this from the description.
        wndRadioButtonWildcard.setSelected(true);
        wndRadioButtonWildcard.setMnemonic('w');
        wndRadioButtonRegex = new JRadioButton("Regular expression");
        buttonGroup.add(wndRadioButtonRegex);
        wndRadioButtonRegex.setMnemonic('r');

        wndCheckBoxRemoveHeaders = new JCheckBox("Remove matched recipient(s) from TO and CC field");
        wndCheckBoxRemoveHeaders.setMnemonic('m');
        GroupLayout groupLayout = new GroupLayout(this);
        // A single column: every control shares the left edge, and the address field stretches
        // from width 1 up to Short.MAX_VALUE.
        groupLayout.setHorizontalGroup(
                groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                                .addComponent(wndRadioButtonRegex)
                                .addComponent(wndRadioButtonWildcard)
                                .addComponent(wndTextFieldAddress, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
                                .addComponent(wndLabel)
                                .addComponent(wndCheckBoxRemoveHeaders))
                        .addContainerGap())
                );
        groupLayout.setVerticalGroup(
                groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(wndRadioButtonWildcard)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(wndRadioButtonRegex)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(wndLabel)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(wndTextFieldAddress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(wndCheckBoxRemoveHeaders)
                        .addContainerGap(1, Short.MAX_VALUE))
                );
        setLayout(groupLayout);

        // Attached before the starting address is set, so loading a non-empty address from the
        // description fires these events and reports the initial OK state.
        wndTextFieldAddress.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void removeUpdate(DocumentEvent e) {
                updateControlsState();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                updateControlsState();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                updateControlsState();
            }
        });

        this.setUserInput(desc.getRecipientEmail());
        this.setSearchPattern(desc.getSearchPattern());
        wndCheckBoxRemoveHeaders.setSelected(desc.isRemoveFromHeaders());
    }

    @Override
    public String getDescription() {
        return "Provide envelope recipient email address.";
    }

    @Override
    public void updateControlsState() {
        DescPanelEvent event = new DescPanelEvent(this);
        // OK depends only on the address: text made only of spaces trims to empty and disables it.
        event.enableButtonOK = !wndTextFieldAddress.getText().trim().isEmpty();
        fireUpdateControlsEvent(event);
    }

    @Override
    public String getWindowTitle() {
        return "Remove Envelope Recipient";
    }

    protected String getUserInput() {
        // Spaces around the address are dropped before it goes into the description.
        return this.wndTextFieldAddress.getText().trim();
    }

    protected void setUserInput(String input) {
        this.wndTextFieldAddress.setText(input);
    }

    public void setSearchPattern(SearchPatternType type) {
        // Only REGEX selects the regex button; any other value, null included, selects wildcards,
        // so a REGEX description reloads as REGEX and anything else reloads as WILDCARDS.
        wndRadioButtonRegex.setSelected(type == SearchPatternType.REGEX);
        wndRadioButtonWildcard.setSelected(type != SearchPatternType.REGEX);
    }

    public SearchPatternType getSearchPattern() {
        // Maps the buttons back: regex selected gives REGEX, otherwise WILDCARDS.
        if (wndRadioButtonRegex.isSelected()) {
            return SearchPatternType.REGEX;
        }

        return SearchPatternType.WILDCARDS;
    }

    @Override
    public String getHelpUrl() {
        // Returns null without a UI environment in the context; otherwise the help link comes from
        // that environment under this key.
        IUIEnvContext env = this.context.get(IUIEnvContext.class);
        if (env == null) {
            return null;
        }

        return env.get("url:114");
    }

    public boolean isRemoveFromHeadersSelected() {
        return this.wndCheckBoxRemoveHeaders.isSelected();
    }

    @Override
    public IActionDesc getDesc() {
        // Combines the trimmed address, the pattern type from the radio buttons and the checkbox
        // state.
        return new EnvRecipientRemoveActionDesc(this.getUserInput(), this.getSearchPattern(), this.isRemoveFromHeadersSelected());
    }
}
