/*
 * Builds a form for an attach-strip action with three inputs: a directory path, a template chosen
 * from a combo box, and a skip-inline text. The constructor lays out the controls, fills the combo
 * from the template collection, selects the template whose id the description holds, and copies
 * the path and skip text in. Edits to the path field, and the constructor's final call, run
 * updateControlsState, which reports through fireUpdateControlsEvent whether OK may be enabled.
 * getDesc reads the trimmed fields and the selected item's id into a new AttachStripActionDesc.
 */
package msh.app.lib.ui.panel.action;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import msh.app.lib.action.desc.AttachStripActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.templates.TemplateDesc;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

public class PanelActionAttachStrip extends AbstractDescPanel<IActionDesc> {

    private IContext context;
    private JTextField wndTextFieldSkip;
    private JComboBox wndComboBoxTemplate;

    private static final long serialVersionUID = 4400414600771987894L;
    private JTextField wndTextFieldDirPath;

    public PanelActionAttachStrip(IContext context, AttachStripActionDesc desc, TemplatesDescCollection templates) {
        this.context = context;
        JLabel wndLabelPath = new JLabel("Directory path:");
        wndLabelPath.setDisplayedMnemonic('d');

        wndTextFieldDirPath = new JTextField();
        wndTextFieldDirPath.setColumns(10);
        // Any change to the path, typed or set from code, re-runs updateControlsState; since this
        // listener exists before the combo box is created, the path text is only set at the end of
        // the constructor, once the combo box that updateControlsState reads is there.
        wndTextFieldDirPath.getDocument().addDocumentListener(new DocumentListener() {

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

        JLabel wndLabelTemplate = new JLabel("Template:");
        wndLabelTemplate.setDisplayedMnemonic('t');

        JLabel wndLabelSkip = new JLabel("Skip inline attachments:");
        wndLabelSkip.setDisplayedMnemonic('s');

        wndTextFieldSkip = new JTextField();
        wndTextFieldSkip.setColumns(10);

        wndComboBoxTemplate = new JComboBox();
        GroupLayout groupLayout = new GroupLayout(this);
        // One column: each label sits above its control, and the fields and combo box have a
        // minimum width of 1 and may grow to Short.MAX_VALUE, so they stretch to the panel's
        // width.
        groupLayout.setHorizontalGroup(
                groupLayout.createParallelGroup(Alignment.TRAILING)
                        .addGroup(groupLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(wndLabelPath)
                                        .addComponent(wndTextFieldDirPath, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
                                        .addComponent(wndLabelTemplate)
                                        .addComponent(wndComboBoxTemplate, 0, 1, Short.MAX_VALUE)
                                        .addComponent(wndLabelSkip)
                                        .addComponent(wndTextFieldSkip, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // Each label sits a small gap above its control with a larger gap between pairs; the final
        // container gap can grow without bound, so extra height collects below the last field.
        groupLayout.setVerticalGroup(
                groupLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(groupLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(wndLabelPath)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(wndTextFieldDirPath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(wndLabelTemplate)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(wndComboBoxTemplate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(wndLabelSkip)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(wndTextFieldSkip, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(1, Short.MAX_VALUE))
        );
        setLayout(groupLayout);

        // With a null collection the combo stays empty, nothing is selected and OK stays disabled.
        if (templates != null) {
            for (TemplateDesc t : templates) {
                // Adding the first item to an empty combo box selects it, so when templates exist
                // there is a selection even if the stored id matches none of them.
                this.wndComboBoxTemplate.addItem(new ComboItem(t));
            }

            TemplateDesc template = templates.getTemplate(desc.getTemplateId());
            if (template != null) {
                // JComboBox looks for a list entry equal to this new instance and selects that
                // entry, and ComboItem.equals compares ids; e.g. with entries a and b and a stored
                // id of b, the second entry becomes selected.
                this.wndComboBoxTemplate.setSelectedItem(new ComboItem(template));
            }
        }

        this.wndTextFieldDirPath.setText(desc.getDirPath());
        wndTextFieldSkip.setText(desc.getSkipInline());
        updateControlsState();
    }

    @Override
    public IActionDesc getDesc() {
        String dir = this.wndTextFieldDirPath.getText().trim();
        ComboItem item = (ComboItem) wndComboBoxTemplate.getSelectedItem();
        String skip = wndTextFieldSkip.getText().trim();
        // The template id comes from whichever item is selected; both text values are trimmed
        // first.
        return new AttachStripActionDesc(dir, item.getId(), skip);
    }

    @Override
    public String getDescription() {
        return "Provide an absolute directory path on the mail server where attachments will be saved. Select a template which will be inserted into message. Advanced variables can be used.";
    }

    // Class which represents single item in combobox menu
    private class ComboItem {

        private String id;
        private String name;

        /**
         * Keeps only the id and name: equality works on the id, the visible label on the name.
         */
        public ComboItem(TemplateDesc t) {
            this.id = t.getId();
            this.name = t.getName();
        }

        public String getId() {
            return id;
        }

        @Override
        public String toString() {
            // The combo box shows each item by its toString, so this is the text the user sees.
            return name;
        }

        @Override
        public boolean equals(Object obj) {
            // Two items are equal when StringHelper.equal finds their ids equal; the name plays no
            // part.
            ComboItem oth = (ComboItem) obj;
            return StringHelper.equal(oth.getId(), id);
        }
    }

    public String getWindowTitle() {
        return "Strip Attachments";
    }

    public void updateControlsState() {
        // OK needs a non-blank path and a selected template; e.g. a path of only spaces trims to
        // empty and disables OK.
        boolean enableButtonOK = !wndTextFieldDirPath.getText().trim().isEmpty();
        if (this.wndComboBoxTemplate.getSelectedItem() == null) {
            enableButtonOK = false;
        }

        // The panel does not touch the button itself; the decision travels to its listeners in
        // this event.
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

        return env.get("url:118");
    }


}
