package msh.app.lib.ui.panel.action;

import msh.app.lib.action.desc.HeaderRemoveActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.ui.panel.AbstractPanelWildRegexOneLineInput;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

/**
 * Panel for removing headers by name, matched with the chosen search pattern.
 */
public class PanelActionHeaderRemove extends AbstractPanelWildRegexOneLineInput<IActionDesc>
{
    private final static long serialVersionUID = -3706790467153434418L;
    private IContext context;   

    /**
     * Constructor.
     * @param context Context.
     * @param desc Input definition.
     */
    public PanelActionHeaderRemove(IContext context, HeaderRemoveActionDesc desc)
    {        
        this.context = context;

        // Setup description.
        super.setDescription("Provide header name.");
        
        // Setup label texts and window title.
        super.setLabelText("Header name:", 'h');
        super.setWindowTitle("Remove Message Headers");
        super.setMatchTypeLabelText("Match using:", 'm');
        
        // A null descriptor leaves the inputs at the base class defaults, so this panel can create
        // a new action.
        if (desc != null) {
            // Setup user input.
            super.setUserInput(desc.getHeaderName());
            super.setSearchPattern(desc.getSearchPattern());            
        }
    }
    
    @Override
    public IActionDesc getDesc()
    {
        // Create final action descriptor item that will be sent to the parent dialog.
        return new HeaderRemoveActionDesc(super.getUserInput(), super.getSearchPattern());
    }

    @Override
    public String getHelpUrl()
    {
        // Returns null when the context holds no UI environment.
        IUIEnvContext env = (IUIEnvContext)context.get(IUIEnvContext.class);
        if (env == null) {
            return null;
        }

        return env.get("url:115");
    }
    
}
