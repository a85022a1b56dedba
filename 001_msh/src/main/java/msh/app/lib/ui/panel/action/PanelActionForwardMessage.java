/*
 * Builds the form for a forward-message action: three validated text fields (from, to, subject)
 * and a template combo box, stacked in one column by a GroupLayout. The constructor fills the
 * combo from the template collection, selects the descriptor's template when it is found, copies
 * the descriptor's texts into the fields, then calls updateControlsState. Every text change
 * re-runs updateControlsState, which fires a DescPanelEvent telling the parent whether OK may be
 * enabled. getDesc turns the trimmed field texts and the selected template id into a new
 * ForwardMessageActionDesc.
 */
package msh.app.lib.ui.panel.action;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle.ComponentPlacement;

import msh.app.lib.action.desc.ForwardMessageActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.templates.TemplateDesc;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.ui.textfield.AbstractTextFieldWithValidator.ITextFieldChangeEvent;
import msh.lib.ui.textfield.TextFieldWithSimpleValidator;

public class PanelActionForwardMessage extends AbstractDescPanel<IActionDesc>
{
   /**
    * Kept only so getHelpUrl can look up the UI environment.
    */
   private IContext context; 
   private final static long serialVersionUID = 4400414600771987894L;
   private TextFieldWithSimpleValidator wndTextFieldFrom;
   private JComboBox<ComboItem> wndComboBoxTemplate;
   private TextFieldWithSimpleValidator wndTextFieldTo;
   private TextFieldWithSimpleValidator wndTextFieldSubject;

   /**
    * Template entry shown in the combo-box.
    */
   private class ComboItem
   {        
        /**
         * The id decides equality and becomes the template id in getDesc; the name is only display
         * text.
         */
        private String id;
        private String name;

        public ComboItem(TemplateDesc t)
        {         
            id = t.getId();
            name = t.getName();
        }

        public String getId()
        {
            return id;
        }

        @Override
        public String toString()
        {
            // JComboBox renders items through toString, so users see template names, not ids.
            return name;
        }
        
       @Override
       public boolean equals(Object obj)
       {
           // Two items are equal when their template ids match, so a fresh ComboItem built from a
           // template matches the entry already in the combo; the default-template selection in
           // the constructor depends on this.
           ComboItem oth = (ComboItem)obj;
           return StringHelper.equal(oth.getId(), id);
       }
    }
        
    /**
     * Constructor.
     * @param context Context.
     * @param desc Input definition.
     * @param templates All found templates.
     */
    public PanelActionForwardMessage
    (
        IContext context,
        ForwardMessageActionDesc desc,  
        TemplatesDescCollection templates
    )
    {
        this.context = context;
        
        JLabel lblType = new JLabel("From:");
        lblType.setDisplayedMnemonic('f');

        wndTextFieldFrom = new TextFieldWithSimpleValidator();
        wndTextFieldFrom.setColumns(10);
        // Each of the three text fields re-checks the OK state on every text change.
        wndTextFieldFrom.addTextChangeListener(new ITextFieldChangeEvent(){
            @Override
            public void update()
            {
                updateControlsState();
            }
        });

        JLabel lblTemplates = new JLabel("Template:");
        lblTemplates.setDisplayedMnemonic('t');
        
        wndComboBoxTemplate = new JComboBox<>();
        
        JLabel lblTo = new JLabel("To:");
        lblTo.setDisplayedMnemonic('o');

        wndTextFieldTo = new TextFieldWithSimpleValidator();
        wndTextFieldTo.setColumns(10);
        wndTextFieldTo.addTextChangeListener(new ITextFieldChangeEvent(){
            @Override
            public void update()
            {
                updateControlsState();
            }
        });

        JLabel lblSubject = new JLabel("Subject:");
        lblSubject.setDisplayedMnemonic('s');
        
        wndTextFieldSubject = new TextFieldWithSimpleValidator();
        wndTextFieldSubject.setText((String) null);
        wndTextFieldSubject.setColumns(10);
        wndTextFieldSubject.addTextChangeListener(new ITextFieldChangeEvent(){
            @Override
            public void update()
            {
                updateControlsState();
            }
        });

        // Horizontally, all labels and controls share one leading-aligned column between container
        // gaps, and the fields and combo stretch from a minimum of 1 (combo 0) up to
        // Short.MAX_VALUE to follow the panel width.
        GroupLayout groupLayout = new GroupLayout(this);
        groupLayout.setHorizontalGroup(
        	groupLayout.createParallelGroup(Alignment.TRAILING)
        		.addGroup(groupLayout.createSequentialGroup()
        			.addContainerGap()
        			.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
        				.addComponent(wndTextFieldFrom, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
        				.addComponent(lblType)
        				.addComponent(lblTo, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
        				.addComponent(wndTextFieldTo, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
        				.addComponent(wndTextFieldSubject, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
        				.addComponent(lblTemplates)
        				.addComponent(wndComboBoxTemplate, 0, 0, Short.MAX_VALUE)
        				.addComponent(lblSubject, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE))
        			.addContainerGap())
        );
        // Vertically, each label sits above its control; the closing container gap (minimum 1,
        // maximum Short.MAX_VALUE) takes up spare height so the controls stay at the top.
        groupLayout.setVerticalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
        			.addContainerGap()
        			.addComponent(lblType)
        			.addPreferredGap(ComponentPlacement.RELATED)
        			.addComponent(wndTextFieldFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        			.addPreferredGap(ComponentPlacement.RELATED)
        			.addPreferredGap(ComponentPlacement.RELATED)
        			.addComponent(lblTo)
        			.addGap(6)
        			.addComponent(wndTextFieldTo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        			.addPreferredGap(ComponentPlacement.RELATED)
        			.addPreferredGap(ComponentPlacement.UNRELATED)
        			.addComponent(lblSubject)
        			.addPreferredGap(ComponentPlacement.RELATED)
        			.addComponent(wndTextFieldSubject, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        			.addPreferredGap(ComponentPlacement.UNRELATED)
        			.addComponent(lblTemplates)
        			.addPreferredGap(ComponentPlacement.RELATED)
        			.addComponent(wndComboBoxTemplate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        			.addContainerGap(1, Short.MAX_VALUE))
        );
        setLayout(groupLayout);
        
        // Add supplied templates.
        if (templates != null)
        {
            // The combo uses the default model, which selects the first item added to an empty
            // list, so a template is selected even when the descriptor's id matches none.
            for(TemplateDesc t : templates) {
                wndComboBoxTemplate.addItem(new ComboItem(t));            
            }

            // Set default template.
            TemplateDesc template = templates.getTemplate(desc.getTemplateId());
            // A null result means the descriptor's id is not among the templates; the first
            // template then stays selected.
            if (template != null) {
                // setSelectedItem searches the entries with ComboItem.equals and selects the
                // matching entry. For example, with templates a and b and a descriptor id of b, b
                // is selected; with an id of c, a stays selected.
                wndComboBoxTemplate.setSelectedItem(new ComboItem(template));        
            }            
        }
        
        // Setup values for controls.
        wndTextFieldFrom.setText(desc.getFrom());
        wndTextFieldTo.setText(desc.getTo());
        wndTextFieldSubject.setText(desc.getSubject());
        // Sends the OK state for the pre-filled values once all controls are set.
        updateControlsState();
    }
    
    @Override
    public IActionDesc getDesc()
    {        
        // Surrounding whitespace is dropped, so " x@y " is stored as "x@y".
        String from = wndTextFieldFrom.getText().trim();
        String to = wndTextFieldTo.getText().trim();
        // The selection read below is cast to ComboItem, the only type added to the combo;
        // updateControlsState keeps OK disabled while nothing is selected.
        String subject = wndTextFieldSubject.getText().trim();

        // Selected template.
        ComboItem item = (ComboItem)wndComboBoxTemplate.getSelectedItem();
        
        // Create final action item that will be sent to the parent dialog.
        return new ForwardMessageActionDesc(from, to, subject, item.getId());
    }

    @Override
    public String getDescription()
    {
        return "Provide all needed data to send a forward message.";
    }

    @Override
    public String getWindowTitle()
    {
        return "Forward Message";
    }
    
    @Override
    public void updateControlsState()
    {        
        // OK needs all three fields valid and a template selected. For example, with valid fields
        // but a null or empty template collection, the combo has no selection and OK stays
        // disabled.
        boolean enableButtonOK = 
            wndTextFieldFrom.isValid() && 
            wndTextFieldTo.isValid() && 
            wndTextFieldSubject.isValid();

        // Lets check if we have selection on combo-box.
        if (wndComboBoxTemplate.getSelectedItem() == null) {
            enableButtonOK = false;
        }
        
        // The parent dialog receives the decision only through this event.
        DescPanelEvent event = new DescPanelEvent(this);
        event.enableButtonOK = enableButtonOK;
        fireUpdateControlsEvent(event);
    }

    @Override
    public String getHelpUrl()
    {
        // The help address is read from the UI environment by its key; without that environment
        // the method returns null.
        IUIEnvContext env = (IUIEnvContext)context.get(IUIEnvContext.class);
        if (env == null) {
            return null;
        }

        return env.get("url:110");
    }
}
