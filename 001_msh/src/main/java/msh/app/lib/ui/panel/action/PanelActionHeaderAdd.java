package msh.app.lib.ui.panel.action;

import msh.app.lib.action.desc.HeaderAddActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.ui.panel.AbstractPanelTwoLinesInput;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

/**
 * Panel for adding a header: first input is the header name, second its value.
 */
public class PanelActionHeaderAdd extends AbstractPanelTwoLinesInput<IActionDesc>
{
    private static final long serialVersionUID = 4758547278339919255L;
    private IContext context;   

    /**
     * Constructor.
     * @param context Context.
     * @param desc Input definition.
     */
    public PanelActionHeaderAdd(IContext context, HeaderAddActionDesc desc)
    {
        // Stored only for the help lookup; the descriptor must not be null because its getters are
        // called below.
        this.context = context;
        
        // Setup description.
        super.setDescription("Provide header name and value.");
        
        // Setup label text.
        super.setLabelText("Header name:", 'n', "Header value:", 'v');
        
        // Setup user input.
        super.setFirstUserInput(desc.getHeaderName());
        super.setSecondUserInput(desc.getHeaderValue());

        // Setup window title.
        super.setWindowTitle("Add Message Header");        
    }
    
    @Override
    public IActionDesc getDesc()
    {        
        // Create final action descriptor item that will be sent to the parent dialog.
        return new HeaderAddActionDesc(super.getFirstUserInput(), super.getSecondUserInput());
    }

    @Override
    public String getHelpUrl()
    {
        // Returns null when the context holds no UI environment.
        IUIEnvContext env = (IUIEnvContext)context.get(IUIEnvContext.class);
        if (env == null) {
            return null;
        }

        return env.get("url:104");
    }
}
