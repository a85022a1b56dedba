/*
 * Provides a panel with no input controls for the move-all-recipients-to-BCC action. The
 * constructor keeps only the context and never reads the descriptor argument. getDesc returns a
 * new empty descriptor, and updateControlsState enables OK unconditionally, because there is
 * nothing to validate.
 */
package msh.app.lib.ui.panel.action;

import msh.app.lib.action.desc.MoveAllRecipientsToBccActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

public class PanelActionMoveAllRecipientsToBcc extends AbstractDescPanel<IActionDesc>
{
    private final static long serialVersionUID = -3706790467153434418L;
    private IContext context;   

    /**
     * Constructor.
     * @param context Context.
     * @param desc Input definition.
     */
    public PanelActionMoveAllRecipientsToBcc(IContext context, MoveAllRecipientsToBccActionDesc desc)
    {
        // The descriptor parameter is not used; only the context is kept for getHelpUrl.
        this.context = context;
    }
    
    @Override
    public IActionDesc getDesc()
    {
        MoveAllRecipientsToBccActionDesc newDesc = new MoveAllRecipientsToBccActionDesc();
        return newDesc;
    }

    @Override
    public String getDescription()
    {
        return "Move all recipients to BCC field.";
    }

    @Override
    public String getWindowTitle()
    {
        return "Move All Recipients To BCC";
    }
        
    @Override
    public void updateControlsState()
    {        
        DescPanelEvent event = new DescPanelEvent(this);
        // No input exists, so every call reports OK as enabled.
        event.enableButtonOK = true;
        fireUpdateControlsEvent(event);
    }

    @Override
    public String getHelpUrl()
    {
        // The help key is looked up in the UI environment; null is returned when the context has
        // none.
        IUIEnvContext env = (IUIEnvContext)context.get(IUIEnvContext.class);
        if (env == null) {
            return null;
        }

        return env.get("url:109");
    }
}
