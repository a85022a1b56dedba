/*
 * Builds a Swing form for editing a message count protection requirement: a maximum count, an
 * interval length and a time unit. The constructor creates the controls, lays them out, fills the
 * unit list and copies the values from the given description, which it does not keep afterwards.
 * getDesc reads the controls back into a new MessageCountProtectionReqDesc on each call.
 * updateControlsState always reports the OK button as enabled.
 */
package msh.app.lib.ui.panel.req;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;

import msh.app.lib.IntervalUnitType;
import msh.app.lib.protector.MessageCountProtectionReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.lib.base.iface.IContext;

public class PanelReqMessageCount extends AbstractDescPanel<IReqDesc>
{

    private static final long serialVersionUID = -3706790467153434418L;
    private JSpinner wndSpinnerMax;
    private JLabel lblType;
    private JSpinner wndSpinnerInterval;
    private JComboBox wndComboBoxPer;
    
    public PanelReqMessageCount( IContext context, MessageCountProtectionReqDesc desc )
    {
        JLabel lblNewLabel = new JLabel( "Interval:" );
        
        wndSpinnerMax = new JSpinner();
        // The minimum and default are 1 and the step is 1; the null maximum leaves the count
        // unbounded above.
        wndSpinnerMax.setModel( new SpinnerNumberModel( new Integer(1), new Integer(1), null, new Integer(1)));
        
        JLabel lblNewLabel_1 = new JLabel( "Per:" );
        
        lblType = new JLabel( "Max:" );
        
        wndSpinnerInterval = new JSpinner();
        // Same range as the Max spinner: at least 1, stepping by 1, with no upper bound.
        wndSpinnerInterval.setModel( new SpinnerNumberModel( new Integer(1), new Integer(1), null, new Integer(1)));
        
        wndComboBoxPer = new JComboBox();
        GroupLayout groupLayout = new GroupLayout( this );
        // The labels share one left column and the three inputs share a second. The input group is
        // built with false, so it is not resizable and the inputs are stretched to one shared
        // width, the largest of their preferred widths, with the Max spinner asking for 80 pixels.
        groupLayout.setHorizontalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup( groupLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup( groupLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent( lblNewLabel)
                        .addComponent( lblNewLabel_1 )
                        .addComponent( lblType ) )
                    .addPreferredGap( ComponentPlacement.RELATED)
                    .addGroup( groupLayout.createParallelGroup( Alignment.LEADING, false)
                        .addComponent( wndSpinnerMax, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                        .addComponent( wndSpinnerInterval )
                        .addComponent( wndComboBoxPer, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) )
                    .addContainerGap( 1, Short.MAX_VALUE ) ) );
        // Rows run top to bottom as Max, Interval, Per, and each label is baseline-aligned with
        // its control. The order of the labels inside the horizontal column has no effect on this.
        groupLayout.setVerticalGroup(
            groupLayout.createParallelGroup( Alignment.LEADING )
                .addGroup( groupLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup( groupLayout.createParallelGroup( Alignment.BASELINE )
                        .addComponent( lblType )
                        .addComponent( wndSpinnerMax, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE) )
                    .addPreferredGap( ComponentPlacement.UNRELATED )
                    .addGroup( groupLayout.createParallelGroup( Alignment.BASELINE )
                        .addComponent( lblNewLabel )
                        .addComponent( wndSpinnerInterval, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE) )
                    .addPreferredGap( ComponentPlacement.UNRELATED )
                    .addGroup( groupLayout.createParallelGroup( Alignment.BASELINE )
                        .addComponent( lblNewLabel_1 )
                        .addComponent( wndComboBoxPer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE) )
                    .addContainerGap( 1, Short.MAX_VALUE ) ) );
        setLayout( groupLayout );
        
        // Only these four units are offered. The first item added becomes the initial selection,
        // so MINUTE stays selected if the unit read from the description below is not in this
        // list.
        wndComboBoxPer.addItem( IntervalUnitType.MINUTE );
        wndComboBoxPer.addItem( IntervalUnitType.HOUR );
        wndComboBoxPer.addItem( IntervalUnitType.DAY );
        wndComboBoxPer.addItem( IntervalUnitType.WEEK );
        
        // Values are loaded after the combo is filled so that setSelectedItem can match the stored
        // unit against items already present.
        wndSpinnerMax.setValue( desc.getMaxValue() );
        wndSpinnerInterval.setValue( desc.getIntervalValue() );
        wndComboBoxPer.setSelectedItem( desc.getPer() );
        
        updateControlsState();
    }

    
    /**
     * Example: Max 5, Interval 2 and Per HOUR give a description built from (true, 5, 2, HOUR).
     * The spinner values come back as Integer because their models were created with Integer
     * values.
     */
    @Override
    public IReqDesc getDesc()
    {
        int max = ( Integer ) wndSpinnerMax.getValue();
        int interval = ( Integer ) wndSpinnerInterval.getValue();
        IntervalUnitType type = ( IntervalUnitType ) wndComboBoxPer.getSelectedItem();
        
        return new MessageCountProtectionReqDesc( true, max, interval, type );
    }

    @Override
    public String getDescription()
    {
        return "";
    }

    @Override
    public String getWindowTitle()
    {
        return "";
    }


    /**
     * Called at the end of the constructor. Fields are null until the constructor assigns them, so
     * any earlier call returns before firing. Once the panel is built, every call sends an event
     * with OK enabled.
     */
    @Override
    public void updateControlsState()
    {
        if( wndComboBoxPer == null )
            return; // on construction
        
        DescPanelEvent event = new DescPanelEvent( this );
        event.enableButtonOK = true;
        fireUpdateControlsEvent(event);
    }
}
