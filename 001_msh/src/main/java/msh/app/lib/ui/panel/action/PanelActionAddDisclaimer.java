/*
 * Panel for editing an add-disclaimer action: picking a template and the direction of charset
 * conversion between the message and the disclaimer. The constructor fills the template combo box
 * from the given collection, restores the template and encoding stored in the incoming
 * AddDisclaimerActionDesc, and then computes the initial OK state. getDesc reads the selected
 * template id and the chosen radio button back into a new AddDisclaimerActionDesc. OK is enabled
 * whenever some template is selected. The help URL comes from the UI environment found in the
 * context.
 */
package msh.app.lib.ui.panel.action;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle.ComponentPlacement;

import msh.app.lib.EncodingConvertType;
import msh.app.lib.action.desc.AddDisclaimerActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.templates.TemplateDesc;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

/**
 * Add disclaimer action input panel. Allow select template file.
 */
public class PanelActionAddDisclaimer extends AbstractDescPanel <IActionDesc>
{
    /**
     * Kept only for getHelpUrl, which looks up the UI environment through it.
     */
    private IContext context;
    
    //--------------------------------------------------------------------------------------------------
    private static final long serialVersionUID = 4400414600771987894L;

    /**
     * Raw combo box holding ComboItem entries, one per template.
     */
    private JComboBox   wndComboBoxTemplate;
    
    
    //--------------------------------------------------------------------------------------------------
    private class   ComboItem
    {
        private String  id;
        private String  name;
        
        public ComboItem(TemplateDesc t)
        {
            id = t.getId();
            name = t.getName();
        }
        
        
        public String   getId()
        {
            return id;
        }
        
        
        //----------------------------------------------------------------------------------------------
        public String   toString()
        {
            // JComboBox shows toString, so the list displays template names rather than ids.
            return name;
        }
        
        
        //----------------------------------------------------------------------------------------------
        public boolean equals(Object obj)
        {
            // Equality is by id alone, so a new ComboItem built for a template matches the entry
            // already in the list.
            ComboItem oth = (ComboItem) obj;
            return StringHelper.equal(oth.getId(), id);
        }
    }

    
    //--------------------------------------------------------------------------------------------------
    @SuppressWarnings("unchecked")
    public PanelActionAddDisclaimer(
            IContext context,
            AddDisclaimerActionDesc desc, 
            TemplatesDescCollection templates)
    {
        // desc is dereferenced unconditionally further down, so callers must pass a non-null desc,
        // while templates may be null.
        this.context = context;

        JLabel lblTemplates = new JLabel("Template:");
        lblTemplates.setDisplayedMnemonic('t');
        wndComboBoxTemplate = new JComboBox();
    
        //----------------------------------------------------------------------------------------------
        wndRadioEncodingFromMessage = new javax.swing.JRadioButton("Convert disclaimer to message encoding (national characters could be garbled)");
        // The message-encoding option starts selected; the switch below then sets it from desc.
        wndRadioEncodingFromMessage.setSelected(true);
        // buttonGroup is declared below the constructor, but field initializers run before the
        // constructor body, so it already exists here. It keeps exactly one of the two radio
        // buttons selected.
        buttonGroup.add(wndRadioEncodingFromMessage);
        wndRadioEncodingFromMessage.setMnemonic('d');
        
        wndRadioEncodingFromDisclaimer = new javax.swing.JRadioButton("Convert message to disclaimer encoding (UTF-8)");
        buttonGroup.add(wndRadioEncodingFromDisclaimer);
        wndRadioEncodingFromDisclaimer.setMnemonic('m');
        
        JLabel lblCharsetEncoding = new JLabel("Charset encoding:");
        
        // Two left-aligned blocks: the template label above the stretching combo box, then the
        // charset label with both radio buttons indented 10 pixels under it.
        GroupLayout groupLayout = new GroupLayout(this);
        groupLayout.setHorizontalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(groupLayout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                                .addComponent(lblTemplates)
                                .addComponent(wndComboBoxTemplate, 0, 1, Short.MAX_VALUE)))
                        .addGroup(groupLayout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                                .addComponent(lblCharsetEncoding)
                                .addGroup(groupLayout.createSequentialGroup()
                                    .addGap(10)
                                    .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(wndRadioEncodingFromDisclaimer)
                                        .addComponent(wndRadioEncodingFromMessage))))))
                    .addContainerGap())
        );
        // Top to bottom: template label, combo box, charset label, message-encoding radio,
        // disclaimer-encoding radio. The final gap takes up any extra height.
        groupLayout.setVerticalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(lblTemplates)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(wndComboBoxTemplate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(lblCharsetEncoding)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(wndRadioEncodingFromMessage)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(wndRadioEncodingFromDisclaimer)
                    .addContainerGap(1, Short.MAX_VALUE))
        );
        setLayout(groupLayout);
        
        //----------------------------------------------------------------------------------------------
        if(templates != null)
        {
            // Entries appear in the collection's iteration order, and the first one added is
            // auto-selected by the default combo model.
            for (TemplateDesc t : templates)
            {
                wndComboBoxTemplate.addItem(new ComboItem(t));
            }
            
            // Restores the previously chosen template by id. If the id is not in the collection,
            // the first template stays selected.
            TemplateDesc template = templates.getTemplate(desc.getTemplateId());
            if(template != null)
            {
                // Selection works because ComboItem.equals compares ids; without it a new wrapper
                // would never match an existing entry.
                wndComboBoxTemplate.setSelectedItem(new ComboItem(template));
            }
        }

        //----------------------------------------------------------------------------------------------
        switch (desc.getEncodingType())
        {
            // ENCODING_FROM_DISCLAIMER selects the disclaimer radio. ENCODING_FROM_MESSAGE, and
            // any other value through default, selects the message radio.
            case ENCODING_FROM_DISCLAIMER:
                wndRadioEncodingFromDisclaimer.setSelected(true);
                wndRadioEncodingFromMessage.setSelected(false);
                break;
            case ENCODING_FROM_MESSAGE:
            default:
                wndRadioEncodingFromDisclaimer.setSelected(false);
                wndRadioEncodingFromMessage.setSelected(true);
                break;
        }

        // Sets the OK state for what the constructor has just loaded.
        updateControlsState();
    }


    private final ButtonGroup buttonGroup = new javax.swing.ButtonGroup();
    private JRadioButton wndRadioEncodingFromMessage;
    private JRadioButton wndRadioEncodingFromDisclaimer;

    
    //--------------------------------------------------------------------------------------------------
    public IActionDesc  getDesc()
    {
        // This is the selected ComboItem, whose id becomes the action's template id.
        ComboItem item = (ComboItem)wndComboBoxTemplate.getSelectedItem();

        EncodingConvertType encoding;
        
        // The button group keeps exactly one radio selected, so "not message" always means
        // ENCODING_FROM_DISCLAIMER.
        if(wndRadioEncodingFromMessage.isSelected())
        {
            encoding = EncodingConvertType.ENCODING_FROM_MESSAGE;
        }
        else
        {
            encoding = EncodingConvertType.ENCODING_FROM_DISCLAIMER;
        }
        
        return new AddDisclaimerActionDesc(item.getId(), encoding);
    }


    //--------------------------------------------------------------------------------------------------
    public String       getDescription()
    {
        return "Choose template which will be appended to message body.";
    }


    //--------------------------------------------------------------------------------------------------
    public String       getWindowTitle()
    {
        return "Add Disclaimer";
    }


    //--------------------------------------------------------------------------------------------------
    public void         updateControlsState()
    {
        // OK is only possible once a template is selected
        boolean enableButtonOK = true;

        // The selection is null only when the combo is empty, that is, when templates was null or
        // held no entries. With even one template, the default selection enables OK.
        if(wndComboBoxTemplate.getSelectedItem() == null)
        {
            enableButtonOK = false;
        }

        DescPanelEvent event = new DescPanelEvent(this);
        event.enableButtonOK = enableButtonOK;

        fireUpdateControlsEvent(event);
    }

    
    //--------------------------------------------------------------------------------------------------
    @Override
    public String  getHelpUrl()
    {
        // The UI environment is looked up by its interface class; if the context has none, there
        // is no help link.
        IUIEnvContext env = (IUIEnvContext) context.get(IUIEnvContext.class); 
        if(env==null)
        {
            return null;
        }
        // The help address is stored in the environment under this fixed key.
        return env.get("url:102");
    }

}
