/*
 * Base for the description panels, holding the shared OK-button notification. Each panel keeps a
 * Swing listener list; subclasses build a DescPanelEvent when their inputs change and pass it to
 * fireUpdateControlsEvent, which hands it to every registered DescPanelUpdateListener. It also
 * supplies defaults for the IDescPanel queries: no help URL, no description list, and a
 * window-open hook that returns true.
 */
package msh.app.lib.ui.panel;

import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.DescPanelUpdateListener;
import msh.app.lib.ui.IDescPanel;

/**
 * Base class for description panel. Implement standard interface and manages child panel listeners.
 */
public abstract class AbstractDescPanel<T> extends JPanel implements IDescPanel <T>
{
    //--------------------------------------------------------------------------------------------------
    private static final long serialVersionUID = 1L;

    //--------------------------------------------------------------------------------------------------
    protected EventListenerList thisListenerList = new EventListenerList();

    //--------------------------------------------------------------------------------------------------
    public void     addUpdateControlsListener(DescPanelUpdateListener listener)
    {
        thisListenerList.add(DescPanelUpdateListener.class, listener);
    }


    public void     removeUpdateControlsListener(DescPanelUpdateListener list)
    {
        thisListenerList.remove(DescPanelUpdateListener.class, list);
    }


    protected void   fireUpdateControlsEvent(DescPanelEvent event)
    {
        // getListenerList returns a flat array of class/listener pairs, so the loop steps by 2 and
        // checks the class slot before casting the next slot. Listeners are called in the order
        // they were added.
        Object[] listeners = thisListenerList.getListenerList();
        for (int i = 0; i < listeners.length; i+=2)
        {
            if (listeners[i]==DescPanelUpdateListener.class)
            {
                ((DescPanelUpdateListener) listeners[i + 1]).updateControlsState(event);
            }
        }
    }


    /*
     * @see msh.app.lib.ui.IDescPanel#getHelpUrl()
     */
    @Override
    public String       getHelpUrl()
    {
        // Null means no help page; panels with help override this, as PanelActionAddDisclaimer
        // does.
        return null;
    }


    /*
     * @see msh.app.lib.ui.IDescPanel#getDescList()
     */
    @Override
    public  ArrayList<T>    getDescList()
    {
        // Panels that produce a single description return null here; none of the panels shown
        // override it.
        return null;
    }


    @Override
    public boolean      windowOpened(WindowEvent ev)
    {
        return true;
    }

}
