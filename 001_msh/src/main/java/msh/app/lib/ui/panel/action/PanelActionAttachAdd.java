/*
 * Panel for editing an add-attachment action, which holds the absolute path of a file on the
 * server. It builds on the one-line input base: the constructor sets the title, description and
 * label, and prefills the path from an existing action, and getDesc wraps the current input in a
 * new AttachAddActionDesc. The help URL comes from the UI environment found in the context.
 */
package msh.app.lib.ui.panel.action;

import msh.app.lib.action.desc.AttachAddActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.ui.panel.AbstractPanelOneLineInput;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

/**
 * Panel for action 'add attachment'. Allow to input attach from server file system.
 */
public class PanelActionAttachAdd extends AbstractPanelOneLineInput <IActionDesc>
{
    //---------------------------------------------------------------------------------------------------
    private static final long serialVersionUID = -3706790467153434418L;


    //---------------------------------------------------------------------------------------------------
    private IContext context;

    
    //--------------------------------------------------------------------------------------------------
    public PanelActionAttachAdd(IContext context, AttachAddActionDesc desc)
    {
        // Kept only so getHelpUrl can look up the UI environment.
        this.context = context;
        
        super.setWindowTitle("Add Attachment");
        super.setDescription("Provide absolute attachment file path. Attachment must be located on server.");
        super.setLabelText("Attachment file path:", 'a');
        // A null desc means a new action, so the input keeps whatever the base panel starts with.
        if(desc != null)
        {
            super.setUserInput(desc.getFilePath());    
        }
    }
    

    //---------------------------------------------------------------------------------------------------
    public IActionDesc  getDesc()
    {
        // Builds a new description from the current input, whether or not desc was given at
        // construction.
        return new AttachAddActionDesc(super.getUserInput());
    }

    
    //--------------------------------------------------------------------------------------------------------
    @Override
    public String  getHelpUrl()
    {
        // With no UI environment in the context there is no help link, so null is returned.
        IUIEnvContext env = (IUIEnvContext) context.get(IUIEnvContext.class); 
        if(env==null)
        {
            return null;
        }
        return env.get("url:101");
    }

}
