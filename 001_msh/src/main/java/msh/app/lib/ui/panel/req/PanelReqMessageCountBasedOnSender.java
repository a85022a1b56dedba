/*
 * Builds the Swing form for editing a message-count requirement: an email pattern read as
 * wildcards or as a regular expression, a comparison operator, a non-negative count and an
 * interval unit. The constructor creates the controls, lays them out with GroupLayout, fills both
 * combo boxes, loads the values of the given descriptor and ends with updateControlsState. Each
 * edit of the email field goes through the listener class to updateControlsState, which fires an
 * event that enables OK only when the trimmed pattern is non-empty. getDesc builds a new
 * MessageCountBasedOnSenderReqDesc from the controls and leaves the descriptor passed to the
 * constructor unchanged.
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
import msh.app.lib.req.desc.MessageCountBasedOnSenderReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.lib.base.SearchPatternType;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.ui.textfield.AbstractTextFieldWithValidator;
import msh.lib.ui.textfield.TextFieldWithSimpleValidator;

public class PanelReqMessageCountBasedOnSender extends AbstractDescPanel<IReqDesc>
{
	private static final long serialVersionUID = -3706790467153434418L;

	private JComboBox wndComboBoxCompare;
	private JSpinner wndSpinnerValue;
	private JRadioButton wndRadioWildcard;
	private JRadioButton wndRadioRegex;
	private TextFieldWithSimpleValidator wndTextFieldEmail;
	private final ButtonGroup buttonGroup = new ButtonGroup();

	  /**
	   * Called on every text change of the email field; it only recomputes the OK state.
	   */
	  private final class EmailTextFieldChangeEventImplementation implements AbstractTextFieldWithValidator.ITextFieldChangeEvent
	  {
		@Override
		public void update()
		{
		  // Any exception from updateControlsState is swallowed here, so a failure while
		  // recomputing the OK state never reaches the text field that raised the change.
		  try
		  {
			updateControlsState();
		  }
		  catch (Exception e)
		  {
		  }
		}
	  }

	/**
	 * Wraps a ComparisonType so the combo shows its full text form, and supplies equals so a newly
	 * built item can select the matching entry.
	 */
	private class CmpComboBoxItem
	{
		private ComparisonType type;

		public CmpComboBoxItem(ComparisonType type)
		{
			this.type = type;
		}

		public String toString()
		{
			return type.toStringFull();
		}

		public ComparisonType getType()
		{
			return type;
		}

		public boolean equals(Object obj)
		{
			if (!(obj instanceof CmpComboBoxItem))
				return false;
			CmpComboBoxItem oth = (CmpComboBoxItem) obj;
			// Equal when both wrap the same ComparisonType reference; this lets setSelectedItem in
			// the constructor find the entry from the descriptor's type.
			return oth.getType() == type;
		}
	}

	private JLabel lblInterval;
	private JComboBox wndComboBoxInterval;
	private IContext context;

	public PanelReqMessageCountBasedOnSender(IContext context, MessageCountBasedOnSenderReqDesc desc)
	{
		this.context = context;

		// Controls init
		JLabel lblNewLabel = new JLabel("Condition:");
		lblNewLabel.setDisplayedMnemonic('c');
		wndSpinnerValue = new JSpinner();
		// Starts at 0 with a minimum of 0, no maximum (null) and a step of 1, so the spinner never
		// yields a negative count.
		wndSpinnerValue.setModel(new SpinnerNumberModel(new Integer(0), new Integer(0), null, new Integer(1)));
		wndComboBoxCompare = new JComboBox();
		JLabel lblNewLabel_1 = new JLabel("Count:");
		lblNewLabel_1.setDisplayedMnemonic('o');
		wndRadioWildcard = new JRadioButton("Wildcards");
		// This default is overwritten once the descriptor's pattern type is applied in the
		// constructor.
		wndRadioWildcard.setSelected(true);
		// Both radios join the same ButtonGroup, so selecting one deselects the other.
		buttonGroup.add(wndRadioWildcard);
		wndRadioWildcard.setMnemonic('w');
		wndRadioRegex = new JRadioButton("Regular expression");
		buttonGroup.add(wndRadioRegex);
	    wndRadioRegex.setMnemonic('r');
		wndTextFieldEmail = new TextFieldWithSimpleValidator();
		// The listener is attached before the descriptor's pattern is loaded, so later edits,
		// including the initial load, go through updateControlsState.
		wndTextFieldEmail.addTextChangeListener(new EmailTextFieldChangeEventImplementation());
		wndTextFieldEmail.setTooltipWhenNotValid("Email address pattern cannot be empty.");
		wndTextFieldEmail.setColumns(10);
		JLabel lblNewLabel_2 = new JLabel("Email:");
		lblNewLabel_2.setDisplayedMnemonic('e');
		
		lblInterval = new JLabel("Interval:");
		lblInterval.setDisplayedMnemonic('i');
		wndComboBoxInterval = new JComboBox();

		// Control placement
		GroupLayout groupLayout = new GroupLayout(this);
		// Horizontally, the radios sit alone; the three labels share one column, and the controls
		// share a second column beside it. The email field stretches from width 1 up to
		// Short.MAX_VALUE, while the compare combo (138), spinner (69) and interval combo (86)
		// keep fixed widths.
		groupLayout
				.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGroup(
						groupLayout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										groupLayout
												.createParallelGroup(Alignment.LEADING)
												.addComponent(wndRadioRegex)
												.addComponent(wndRadioWildcard)
												.addGroup(
														groupLayout
																.createSequentialGroup()
																.addGroup(
																		groupLayout
																				.createParallelGroup(Alignment.LEADING)
																				.addComponent(lblNewLabel)
																				.addComponent(lblNewLabel_2)
																				.addComponent(lblInterval))
																.addPreferredGap(ComponentPlacement.RELATED)
																.addGroup(
																		groupLayout
																				.createParallelGroup(Alignment.LEADING)
																				.addComponent(wndComboBoxInterval, GroupLayout.PREFERRED_SIZE,
																						86, GroupLayout.PREFERRED_SIZE)
																				.addGroup(
																						groupLayout
																								.createSequentialGroup()
																								.addComponent(
																										wndComboBoxCompare,
																										GroupLayout.PREFERRED_SIZE,
																										138,
																										GroupLayout.PREFERRED_SIZE)
																								.addPreferredGap(
																										ComponentPlacement.RELATED)
																								.addComponent(lblNewLabel_1)
																								.addPreferredGap(
																										ComponentPlacement.RELATED)
																								.addComponent(
																										wndSpinnerValue,
																										GroupLayout.PREFERRED_SIZE,
																										69,
																										GroupLayout.PREFERRED_SIZE))
																				.addComponent(wndTextFieldEmail,
																						GroupLayout.DEFAULT_SIZE, 1,
																						Short.MAX_VALUE))))
								.addContainerGap()));
		// Vertically, the rows run wildcard, regex, email, condition with count, then interval,
		// each aligned on its baseline; the final gap absorbs any extra height.
		groupLayout
				.setVerticalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGroup(
						groupLayout
								.createSequentialGroup()
								.addContainerGap()
								.addComponent(wndRadioWildcard)
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addComponent(wndRadioRegex)
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(
										groupLayout.createParallelGroup(Alignment.BASELINE)
												.addComponent(wndTextFieldEmail, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
												.addComponent(lblNewLabel_2))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(
										groupLayout
												.createParallelGroup(Alignment.BASELINE)
												.addComponent(lblNewLabel)
												.addComponent(wndComboBoxCompare, GroupLayout.PREFERRED_SIZE, -1,
														GroupLayout.PREFERRED_SIZE).addComponent(lblNewLabel_1)
												.addComponent(wndSpinnerValue, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(lblInterval)
										.addComponent(wndComboBoxInterval, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
								.addContainerGap(1, Short.MAX_VALUE)));
		setLayout(groupLayout);

		// Controls content
		wndComboBoxCompare.addItem(new CmpComboBoxItem(ComparisonType.GE));
		wndComboBoxCompare.addItem(new CmpComboBoxItem(ComparisonType.GT));
		wndComboBoxCompare.addItem(new CmpComboBoxItem(ComparisonType.LE));
		wndComboBoxCompare.addItem(new CmpComboBoxItem(ComparisonType.LT));
		wndComboBoxCompare.addItem(new CmpComboBoxItem(ComparisonType.EQ));
		wndComboBoxCompare.addItem(new CmpComboBoxItem(ComparisonType.NE));

		// Controls initial values
		wndComboBoxCompare.setSelectedItem(new CmpComboBoxItem(desc.getCompareType()));
		wndSpinnerValue.setValue(desc.getCount());
		wndTextFieldEmail.setText(desc.getEmailPattern());
		// The wildcard radio is set before the regex radio, and each is set from its own test
		// against the pattern type.
		wndRadioWildcard.setSelected(desc.getPatternType() == SearchPatternType.WILDCARDS);
		wndRadioRegex.setSelected(desc.getPatternType() == SearchPatternType.REGEX);
		
		wndComboBoxInterval.addItem(IntervalUnitType.MINUTE);
		wndComboBoxInterval.addItem(IntervalUnitType.HOUR);
		wndComboBoxInterval.addItem(IntervalUnitType.DAY);
		wndComboBoxInterval.addItem(IntervalUnitType.WEEK);
		wndComboBoxInterval.addItem(IntervalUnitType.MONTH);
		// Picks the descriptor's interval among the five units; the first unit added stays
		// selected if no item is equal to it.
		wndComboBoxInterval.setSelectedItem(desc.getInterval());
		
		// Sets the initial OK state from the loaded pattern.
		updateControlsState();		
	}

	/**
	 * Reads the controls into a new descriptor. The pattern type defaults to WILDCARDS and becomes
	 * REGEX only if the regex radio is selected. The email text is trimmed, so " *abc* " is stored
	 * as "*abc*".
	 */
	@Override
	public IReqDesc getDesc()
	{
		Integer value = (Integer) wndSpinnerValue.getValue();
		CmpComboBoxItem cmp = (CmpComboBoxItem) wndComboBoxCompare.getSelectedItem();
		SearchPatternType pattern = SearchPatternType.WILDCARDS;
		if(wndRadioRegex.isSelected()) 
		  pattern = SearchPatternType.REGEX;
		IntervalUnitType interval = (IntervalUnitType)wndComboBoxInterval.getSelectedItem();
		return new MessageCountBasedOnSenderReqDesc(pattern, wndTextFieldEmail.getText().trim(), value, cmp.getType(), interval);
	}

	@Override
	public String getDescription()
	{
		return "Provide values for message counting.";
	}

	@Override
	public String getWindowTitle()
	{
		return "Message Count Based On Sender";
	}

	@Override
	public void updateControlsState()
	{
		// Returns early while the compare combo is still unassigned, so a call that arrives before
		// the constructor has built the controls does nothing.
		if(wndComboBoxCompare == null)
		  return;
		// The text is trimmed first, so a field holding only spaces counts as empty and keeps OK
		// disabled.
		boolean enable = !wndTextFieldEmail.getText().trim().isEmpty();
		DescPanelEvent event = new DescPanelEvent(this);
		event.enableButtonOK = enable;
		fireUpdateControlsEvent(event);		
	}

	@Override
	public String getHelpUrl()
	{
	  // Reads the UI environment from the shared context; without one, no help link is offered.
	  IUIEnvContext env = (IUIEnvContext) context.get(IUIEnvContext.class);
	  if(env == null)
	    return null;
	  // Returns whatever value the environment holds under this key.
	  return env.get("url:126");
	  
	}

}
