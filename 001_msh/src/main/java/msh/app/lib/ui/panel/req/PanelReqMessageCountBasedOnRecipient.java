/*
 * Builds a Swing form for a requirement that counts messages by recipient: a wildcard or regex
 * email pattern, which recipient fields to search, a comparison operator with a count, and an
 * interval unit. The constructor creates and lays out the controls, fills the three combo lists,
 * loads the given description's values and then calls updateControlsState. Each edit in the email
 * field re-runs updateControlsState, which enables OK only while the trimmed pattern is non-empty.
 * getDesc turns the current control values into a new description, and getHelpUrl looks up its
 * address through the stored context.
 */
package msh.app.lib.ui.panel.req;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;

import msh.app.lib.ComparisonType;
import msh.app.lib.IntervalUnitType;
import msh.app.lib.ParticipantType;
import msh.app.lib.req.desc.MessageCountBasedOnRecipientReqDesc;
import msh.app.lib.req.desc.MessageRecipientReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.lib.base.SearchPatternType;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.ui.textfield.AbstractTextFieldWithValidator;
import msh.lib.ui.textfield.TextFieldWithSimpleValidator;

public class PanelReqMessageCountBasedOnRecipient extends AbstractDescPanel<IReqDesc>
{

    private static final long serialVersionUID = -3706790467153434418L;
    private JComboBox wndComboBoxCompare;
    private JSpinner wndSpinnerValue;
    private JRadioButton wndRadioWildcard;
    private JRadioButton wndRadioRegex;
    private TextFieldWithSimpleValidator wndTextFieldEmail;
    /**
     * Groups the two radio buttons so that exactly one pattern mode is selected at a time.
     */
    private final ButtonGroup buttonGroup = new ButtonGroup();
    private JLabel lblInterval;
    private JComboBox wndComboBoxInterval;
    private JComboBox wndComboBoxSearchIn; 

    /**
     * Kept only so that getHelpUrl can look up the UI environment later.
     */
    private IContext context;
    
    /**
     * Registered on the email field so that every text edit re-runs updateControlsState. Any
     * exception from that call is caught and dropped here rather than reaching the text field's
     * change notification.
     */
    private final class EmailTextFieldChangeEventImplementation implements AbstractTextFieldWithValidator.ITextFieldChangeEvent
    {
        @Override public void update()
        {
            try
            {
                updateControlsState();
            }
            catch( Exception e ) {} 
        }
    }

    /**
     * Combo entry wrapping a ComparisonType. The list shows its full text, and equals compares
     * only the wrapped type, so a fresh item built from the description selects the matching entry
     * already in the list.
     */
    private class CmpComboBoxItem
    {
        private ComparisonType type;

        public CmpComboBoxItem( ComparisonType type )
        {
            this.type = type;
        }
        
        @Override
        public String toString()
        {
            return type.toStringFull();
        }

        public ComparisonType getType()
        {
            return type;
        }

        @Override
        public boolean equals( Object obj )
        {
            if( !( obj instanceof CmpComboBoxItem ) )
            {
                return false;
            }
            CmpComboBoxItem oth = (CmpComboBoxItem)obj;
            return oth.getType() == type;
        }
    }
    
    /**
     * Combo entry for a recipient field choice, shown through MessageRecipientReqDesc's text for
     * that field. As with CmpComboBoxItem, equality depends only on the wrapped ParticipantType,
     * so setSelectedItem can match a new instance.
     */
    public class SearchInComboBoxItem
    {
        private ParticipantType thisField = null;
        
        public SearchInComboBoxItem( ParticipantType field )
        {
            thisField = field;
        }

        @Override
        public String toString()
        {
            return MessageRecipientReqDesc.EnumRecipientFieldToString( thisField );
        }

        public ParticipantType getSearchField()
        {
            return thisField;
        }

        @Override
        public boolean equals( Object obj )
        {
            if( !( obj instanceof SearchInComboBoxItem ) )
            {
                return false;
            }
            SearchInComboBoxItem oth = (SearchInComboBoxItem)obj;
            return oth.getSearchField() == thisField;
        }
    }
    
    /**
     * Create the panel.
     */
    public PanelReqMessageCountBasedOnRecipient( IContext context, MessageCountBasedOnRecipientReqDesc desc )
    {
        this.context = context;
        
        JLabel lblNewLabel = new JLabel( "Condition:" );
        lblNewLabel.setDisplayedMnemonic('c');
        
        wndSpinnerValue = new JSpinner();
        // The count defaults to 0, is bounded below at 0, steps by 1 and has no upper bound.
        wndSpinnerValue.setModel( new SpinnerNumberModel( new Integer(0), new Integer(0), null, new Integer(1) ));
        
        wndComboBoxCompare = new JComboBox();
        
        JLabel lblNewLabel_1 = new JLabel( "Count:" );
        lblNewLabel_1.setDisplayedMnemonic('o');
        
        wndRadioWildcard = new JRadioButton( "Wildcards" );
        // Wildcards is the default mode until the description's pattern type is applied further
        // down.
        wndRadioWildcard.setSelected(true);
        buttonGroup.add( wndRadioWildcard );
        wndRadioWildcard.setMnemonic('s');
        
        wndRadioRegex = new JRadioButton( "Regular expression" );
        buttonGroup.add( wndRadioRegex );
        wndRadioRegex.setMnemonic('r');
        
        // Edits in this field are the only user input wired to re-evaluate the OK state.
        wndTextFieldEmail = new TextFieldWithSimpleValidator();
        wndTextFieldEmail.addTextChangeListener( new EmailTextFieldChangeEventImplementation() );
        wndTextFieldEmail.setTooltipWhenNotValid( "Email address pattern cannot be empty." );
        wndTextFieldEmail.setColumns(10);
        
        JLabel lblNewLabel_2 = new JLabel( "Email:" );
        lblNewLabel_2.setDisplayedMnemonic('e');
        
        lblInterval = new JLabel( "Interval:" );
        lblInterval.setDisplayedMnemonic('i');
        
        wndComboBoxInterval = new JComboBox();
        
        JLabel lblNewLabel_3 = new JLabel( "Search in:" );
        lblNewLabel_3.setDisplayedMnemonic('s');
        
        wndComboBoxSearchIn = new JComboBox();
        GroupLayout groupLayout = new GroupLayout( this );
        // The radios and the email row span the full width, with a fixed 49-pixel gap after the
        // Email label. Below them a label column sits beside a column holding the interval combo
        // at 86 pixels and a row with the search-in and comparison combos, the Count label and a
        // 69-pixel spinner.
        groupLayout.setHorizontalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup( groupLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup( groupLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent( wndRadioRegex )
                        .addComponent( wndRadioWildcard )
                        .addGroup( groupLayout.createSequentialGroup()
                            .addComponent( lblNewLabel_2 )
                            .addGap( 49 )
                            .addComponent( wndTextFieldEmail, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE) )
                        .addGroup( groupLayout.createSequentialGroup()
                            .addGroup( groupLayout.createParallelGroup(Alignment.LEADING)
                                .addComponent( lblNewLabel_3 )
                                .addComponent( lblNewLabel )
                                .addComponent( lblInterval ) )
                            .addPreferredGap( ComponentPlacement.UNRELATED )
                            .addGroup( groupLayout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent( wndComboBoxInterval, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                                .addGroup( groupLayout.createSequentialGroup()
                                    .addGroup( groupLayout.createParallelGroup(Alignment.TRAILING, false)
                                        .addComponent( wndComboBoxSearchIn, Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent( wndComboBoxCompare, Alignment.LEADING, 0, 1, Short.MAX_VALUE) )
                                    .addPreferredGap( ComponentPlacement.RELATED )
                                    .addComponent( lblNewLabel_1 )
                                    .addPreferredGap( ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent( wndSpinnerValue, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE) ) ) ) )
                    .addContainerGap() ) );
        // Vertical order is Wildcards, Regular expression, Email, Search in, then one row with
        // Condition, the comparison combo, Count and the spinner, and finally Interval. Each row
        // is baseline-aligned.
        groupLayout.setVerticalGroup(
            groupLayout.createParallelGroup( Alignment.LEADING )
                .addGroup( groupLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent( wndRadioWildcard )
                    .addPreferredGap( ComponentPlacement.UNRELATED )
                    .addComponent( wndRadioRegex )
                    .addPreferredGap( ComponentPlacement.UNRELATED )
                    .addGroup( groupLayout.createParallelGroup( Alignment.BASELINE )
                        .addComponent( wndTextFieldEmail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent( lblNewLabel_2 ) )
                    .addPreferredGap( ComponentPlacement.UNRELATED )
                    .addGroup( groupLayout.createParallelGroup( Alignment.BASELINE )
                        .addComponent( lblNewLabel_3 )
                        .addComponent( wndComboBoxSearchIn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE) )
                    .addPreferredGap( ComponentPlacement.UNRELATED )
                    .addGroup( groupLayout.createParallelGroup( Alignment.BASELINE )
                        .addComponent( lblNewLabel )
                        .addComponent( wndComboBoxCompare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent( lblNewLabel_1 )
                        .addComponent( wndSpinnerValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE) )
                    .addPreferredGap( ComponentPlacement.UNRELATED )
                    .addGroup( groupLayout.createParallelGroup( Alignment.BASELINE )
                        .addComponent( lblInterval )
                        .addComponent( wndComboBoxInterval, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE) )
                    .addContainerGap( 1, Short.MAX_VALUE) ) );
        setLayout(groupLayout);
        
        // Six comparison operators. The first one added, GE, becomes the selection and stays
        // selected if the description's type matches none of them.
        wndComboBoxCompare.addItem( new CmpComboBoxItem( ComparisonType.GE ) );
        wndComboBoxCompare.addItem( new CmpComboBoxItem( ComparisonType.GT ) );
        wndComboBoxCompare.addItem( new CmpComboBoxItem( ComparisonType.LE ) );
        wndComboBoxCompare.addItem( new CmpComboBoxItem( ComparisonType.LT ) );
        wndComboBoxCompare.addItem( new CmpComboBoxItem( ComparisonType.EQ ) );
        wndComboBoxCompare.addItem( new CmpComboBoxItem( ComparisonType.NE ) );
        wndComboBoxCompare.setSelectedItem( new CmpComboBoxItem( desc.getCompareType() ));
        
        wndSpinnerValue.setValue( desc.getCount() );
        
        wndTextFieldEmail.setText( desc.getEmailPattern() );
        // Any pattern type other than REGEX shows as Wildcards. The group keeps one button
        // selected, so the call that passes true decides the choice and the call that passes false
        // changes nothing.
        wndRadioWildcard.setSelected( desc.getSearchPattern() != SearchPatternType.REGEX );
        wndRadioRegex.setSelected( desc.getSearchPattern() == SearchPatternType.REGEX );
        
        // Five units, including MONTH. MINUTE stays selected when the stored unit is not among
        // them.
        wndComboBoxInterval.addItem( IntervalUnitType.MINUTE );
        wndComboBoxInterval.addItem( IntervalUnitType.HOUR );
        wndComboBoxInterval.addItem( IntervalUnitType.DAY );
        wndComboBoxInterval.addItem( IntervalUnitType.WEEK );
        wndComboBoxInterval.addItem( IntervalUnitType.MONTH );
        wndComboBoxInterval.setSelectedItem( desc.getInterval() );
        
        // Seven recipient field combinations. To stays selected when the stored field matches none
        // of them.
        wndComboBoxSearchIn.addItem( new SearchInComboBoxItem( ParticipantType.To ) );
        wndComboBoxSearchIn.addItem( new SearchInComboBoxItem( ParticipantType.Cc ) );
        wndComboBoxSearchIn.addItem( new SearchInComboBoxItem( ParticipantType.Bcc ) );
        wndComboBoxSearchIn.addItem( new SearchInComboBoxItem( ParticipantType.ToCc ) );
        wndComboBoxSearchIn.addItem( new SearchInComboBoxItem( ParticipantType.ToBcc ) );
        wndComboBoxSearchIn.addItem( new SearchInComboBoxItem( ParticipantType.CcBcc ) );
        wndComboBoxSearchIn.addItem( new SearchInComboBoxItem( ParticipantType.ToCcBcc ) );
        wndComboBoxSearchIn.setSelectedItem( new SearchInComboBoxItem( desc.getSearchInField() ) );
        
        // Runs after every control holds the description's values, so the first event reflects the
        // loaded pattern; for example, an empty stored pattern fires with OK disabled.
        updateControlsState();
    }


    /**
     * Builds a new description from the controls on each call. Example: Wildcards, text "  *@* ",
     * Search in ToCc, Condition GE, Count 10 and Interval DAY give (WILDCARDS, "*@*", ToCc, 10,
     * GE, DAY); the constructor takes the count before the comparison type.
     */
    @Override
    public IReqDesc getDesc()
    {
        int value = (Integer)wndSpinnerValue.getValue();
        CmpComboBoxItem cmp = ( CmpComboBoxItem ) wndComboBoxCompare.getSelectedItem();
        SearchPatternType pattern = SearchPatternType.WILDCARDS;
        if( wndRadioRegex.isSelected() )
        {
            pattern = SearchPatternType.REGEX;
        }
        
        // Surrounding whitespace is dropped, so the stored pattern equals the trimmed text that
        // the OK check inspects.
        String email = wndTextFieldEmail.getText().trim();
        IntervalUnitType interval = ( IntervalUnitType ) wndComboBoxInterval.getSelectedItem();
        SearchInComboBoxItem searchIn = ( SearchInComboBoxItem ) wndComboBoxSearchIn.getSelectedItem();
        
        return new MessageCountBasedOnRecipientReqDesc( pattern, email, searchIn.getSearchField(), value, cmp.getType(), interval );
    }

    @Override
    public String getDescription()
    {
        return "Provide values for message counting.";
    }

    @Override
    public String getWindowTitle()
    {
        return "Message Count Based On Recipient";
    }


    /**
     * OK is enabled only when the trimmed email pattern is non-empty, so a field holding only
     * spaces counts as empty. The null check on wndComboBoxCompare covers calls made before the
     * constructor assigns that field.
     */
    @Override
    public void updateControlsState()
    {
        if( wndComboBoxCompare == null )
            return; // on construction
        
        boolean enable = !wndTextFieldEmail.getText().trim().isEmpty();
        
        DescPanelEvent event = new DescPanelEvent( this );
        event.enableButtonOK = enable;
        fireUpdateControlsEvent(event);
    }

    /**
     * Returns null when the context holds no IUIEnvContext. Otherwise it returns whatever the
     * environment stores under the fixed key below.
     */
    @Override
    public String getHelpUrl()
    {
        IUIEnvContext env = (IUIEnvContext) context.get( IUIEnvContext.class );
        if( env == null )
            return null;

        return env.get( "url:125" );
    }
}
