/*
 * Builds the Swing form for a message-header requirement: a match condition, a header name, a
 * header value and a search pattern mode for matching. Every change of the condition combo and
 * every edit of either text field runs updateControlsState. That method enables the value field
 * only for the with-value and without-value conditions, and fires an event that enables OK when
 * the rules for the chosen condition are met. getDesc writes the control values back into the
 * descriptor given to the constructor and returns that same object, so the caller's descriptor is
 * changed in place.
 */
package msh.app.lib.ui.panel.req;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import msh.app.lib.HeaderConditionType;
import msh.app.lib.req.desc.iface.IMessageHeaderReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.lib.base.SearchPatternType;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.ui.panel.ComboItemSearchPatternType;

public class PanelReqMessageHeader extends AbstractDescPanel<IReqDesc>
{

	private static final long serialVersionUID = 1L;
	private JTextField wndTextFieldHeader;
	private JTextField wndTextFieldValue;
	private JComboBox wndComboBoxConditionMatch;

	/**
	 * Pairs a HeaderConditionType with its display text. It defines no equals, so the constructor
	 * finds the descriptor's condition by index rather than by setSelectedItem.
	 */
	class ComboBoxItem
	{
		private HeaderConditionType way = null;
		
		public ComboBoxItem(HeaderConditionType w)
		{
			way = w;
		}
		
		public String toString()
		{			
			String str = "";
			switch(way)
			{
			case withValue:
			  str = "have Header with value";
			  break;
			case notPresent:
			  str = "not have Header";
			  break;
			case withoutValue:
			  str = "have Header without value";
			  break;
			// Covers present, and any other value the switch does not name.
			default:
			  str = "have Header";
			  break;
			}
			return str;
		}
		
		public HeaderConditionType getType()
		{
			return way;
		}
	}

	/**
	 * Holds the descriptor passed in; it is read by the constructor and changed in place by
	 * getDesc.
	 */
	private IMessageHeaderReqDesc thisReq = null;
	private IContext context;
	private JComboBox wndComboBoxMatchWith;
	private JLabel lblMatchHeaderWith;

	/**
	 * Create the panel.
	 */

	public PanelReqMessageHeader(IContext context, IMessageHeaderReqDesc desc)
	{
		this.context = context;
		thisReq = desc;

		JLabel lblNewLabel = new JLabel("Match message when:");
		lblNewLabel.setDisplayedMnemonic('m');

		wndComboBoxConditionMatch = new JComboBox();
		// Runs on each condition change, so the value field and OK are updated at once. The items
		// are added only after every control exists, so a call fired while the list is being
		// filled finds all fields set.
		wndComboBoxConditionMatch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateControlsState();
			}
		});
		lblNewLabel.setLabelFor(wndComboBoxConditionMatch);

		JLabel lblNewLabel_1 = new JLabel("Header name:");
		lblNewLabel_1.setDisplayedMnemonic('h');

		wndTextFieldHeader = new JTextField();
		lblNewLabel_1.setLabelFor(wndTextFieldHeader);
		wndTextFieldHeader.setColumns(10);
		// Each insert, remove or attribute change in the header name recomputes the OK state,
		// including the change caused by loading the descriptor's name.
		wndTextFieldHeader.getDocument().addDocumentListener(new DocumentListener() {
			public void removeUpdate(DocumentEvent e) {
				updateControlsState();
			}

			public void insertUpdate(DocumentEvent e) {
				updateControlsState();
			}

			public void changedUpdate(DocumentEvent e) {
				updateControlsState();
			}
		});

		JLabel lblNewLabel_2 = new JLabel("Header value:");
		lblNewLabel_2.setDisplayedMnemonic('V');

		wndTextFieldValue = new JTextField();
		lblNewLabel_2.setLabelFor(wndTextFieldValue);
		wndTextFieldValue.setColumns(10);
		// Same as the header listener; the value field also decides OK for the value-based
		// conditions.
		wndTextFieldValue.getDocument().addDocumentListener(new DocumentListener() {
			public void removeUpdate(DocumentEvent e) {
				updateControlsState();
			}

			public void insertUpdate(DocumentEvent e) {
				updateControlsState();
			}

			public void changedUpdate(DocumentEvent e) {
				updateControlsState();
			}
		});
		
		wndComboBoxMatchWith = new JComboBox();
		
		lblMatchHeaderWith = new JLabel("Match header name and value with:");
		lblMatchHeaderWith.setDisplayedMnemonic('a');

		// Horizontally, the two combos sit side by side with their labels above them, 18 pixels
		// apart. Below them, both text fields stretch from width 1 up to Short.MAX_VALUE.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout
				.setHorizontalGroup(groupLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								groupLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												groupLayout
														.createParallelGroup(Alignment.LEADING)
														.addGroup(
																groupLayout
																		.createSequentialGroup()
																		.addGroup(
																				groupLayout
																						.createParallelGroup(
																								Alignment.LEADING)
																						.addComponent(
																								wndComboBoxConditionMatch,
																								GroupLayout.PREFERRED_SIZE,
																								180,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								lblNewLabel))
																		.addGap(18)
																		.addGroup(
																				groupLayout
																						.createParallelGroup(
																								Alignment.LEADING)
																						.addComponent(
																								lblMatchHeaderWith)
																						.addComponent(
																								wndComboBoxMatchWith,
																								GroupLayout.PREFERRED_SIZE,
																								159,
																								GroupLayout.PREFERRED_SIZE)))
														.addComponent(
																wndTextFieldHeader,
																GroupLayout.DEFAULT_SIZE,
																1, Short.MAX_VALUE)
														.addComponent(
																lblNewLabel_1)
														.addComponent(
																lblNewLabel_2)
														.addComponent(
																wndTextFieldValue,
																GroupLayout.DEFAULT_SIZE,
																1, Short.MAX_VALUE))
										.addContainerGap()));
		// Vertically, the layout has a label row, a combo row, an 18 pixel gap, then the header
		// label and field, then the value label and field; the final gap takes any extra height.
		groupLayout
				.setVerticalGroup(groupLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								groupLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												groupLayout
														.createParallelGroup(Alignment.BASELINE)
														.addComponent(lblNewLabel)
														.addComponent(lblMatchHeaderWith))
										.addPreferredGap(ComponentPlacement.RELATED)
										.addGroup(
												groupLayout
														.createParallelGroup(Alignment.BASELINE)
														.addComponent(wndComboBoxConditionMatch,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(wndComboBoxMatchWith,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addGap(18)
										.addComponent(lblNewLabel_1)
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addComponent(
												wndTextFieldHeader,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												ComponentPlacement.UNRELATED)
										.addComponent(lblNewLabel_2)
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addComponent(
												wndTextFieldValue,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap(1, Short.MAX_VALUE)));
		setLayout(groupLayout);

		// Match invariants
		wndComboBoxConditionMatch.addItem(new ComboBoxItem(HeaderConditionType.present));
		wndComboBoxConditionMatch.addItem(new ComboBoxItem(HeaderConditionType.notPresent));
		wndComboBoxConditionMatch.addItem(new ComboBoxItem(HeaderConditionType.withValue));
		wndComboBoxConditionMatch.addItem(new ComboBoxItem(HeaderConditionType.withoutValue));

		wndTextFieldHeader.setText(thisReq.getName());
		wndTextFieldValue.setText(thisReq.getValue());
		// Searches the list for the item whose type equals the descriptor's type and selects its
		// index. If none matches, the loop ends without a change and the first item stays
		// selected.
		int index = 0;
		for (index = 0; index < wndComboBoxConditionMatch.getItemCount(); index++)
		{
			ComboBoxItem item = (ComboBoxItem) wndComboBoxConditionMatch.getItemAt(index);
	        if (item.getType() == thisReq.getType())
	          {
	            wndComboBoxConditionMatch.setSelectedIndex(index);
	            break;
	          }
		}
		
		
		
		// Three match modes; unlike the condition combo, the selection below goes through
		// ComboItemSearchPatternType's own equals, because a fresh wrapper is passed.
		wndComboBoxMatchWith.addItem(new ComboItemSearchPatternType(SearchPatternType.EXACT));
		wndComboBoxMatchWith.addItem(new ComboItemSearchPatternType(SearchPatternType.WILDCARDS));
		wndComboBoxMatchWith.addItem(new ComboItemSearchPatternType(SearchPatternType.REGEX));
		wndComboBoxMatchWith.setSelectedItem(new ComboItemSearchPatternType(thisReq.getSearchPattern()));
		
		// Applies the enable rules to the loaded values before the panel is shown.
		updateControlsState();
	}

	/**
	 * Copies the condition, trimmed name, trimmed value and search mode into the shared
	 * descriptor. The value is written even when its field is disabled, so it keeps whatever text
	 * that field last held.
	 */
	@Override
	public IReqDesc getDesc()
	{
		ComboBoxItem item = (ComboBoxItem) wndComboBoxConditionMatch.getSelectedItem();

		thisReq.setType(item.getType());
		thisReq.setName(wndTextFieldHeader.getText().trim());
		thisReq.setValue(wndTextFieldValue.getText().trim());
		thisReq.setSearchPattern(((ComboItemSearchPatternType)wndComboBoxMatchWith.getSelectedItem()).getValue());		
		
		return thisReq;
	}

	@Override
	public String getDescription()
	{
		// Returns null, so this panel supplies no description text.
		return null;
	}

	@Override
	public String getWindowTitle()
	{
		return "Message Header";
	}

	@Override
	public void updateControlsState()
	{
		// Does nothing until the condition combo has been created.
		if (wndComboBoxConditionMatch == null)
			return;
		HeaderConditionType way = ((ComboBoxItem) wndComboBoxConditionMatch.getSelectedItem()).getType();
		boolean enableButtonOK = false;
		boolean enableTextFieldValue = false;
		// Example: with "with value" chosen, header "X-Tag" and an empty value, OK stays off. With
		// "present" chosen and the same fields, OK turns on. A header holding only spaces keeps OK
		// off under every condition.
		if (way == HeaderConditionType.withValue || way == HeaderConditionType.withoutValue)
			enableTextFieldValue = true;
		// Header is not empty, and Value is not empty if Condition is
		// withValue or withoutValue
		enableButtonOK = !wndTextFieldHeader.getText().trim().isEmpty()
				&& (!wndTextFieldValue.getText().trim().isEmpty() || (way != HeaderConditionType.withValue && way != HeaderConditionType.withoutValue));

		// Value is enabled only if Condition is withValue or withoutValue
		wndTextFieldValue.setEnabled(enableTextFieldValue);

		// Hands the computed OK state to listeners of this panel through fireUpdateControlsEvent.
		DescPanelEvent event = new DescPanelEvent(this);
		event.enableButtonOK = enableButtonOK;
		fireUpdateControlsEvent(event);
	}

	@Override
	public String getHelpUrl()
	{
	  // Uses the UI environment from the shared context and returns null when the context has
	  // none.
	  IUIEnvContext env = (IUIEnvContext) context.get(IUIEnvContext.class);
	  if(env == null)
	    return null;
	  // The help link is whatever value the environment stores under this key.
	  return env.get("url:127");
	}
}
