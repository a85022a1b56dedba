/*
 * Wizard page that lets the user choose where a signature goes: the default regex-based
 * positioning or a fixed string typed into a text field. Both radio buttons share a ButtonGroup so
 * only one is on, and each click re-runs updateControlsState, which enables the text field only
 * for the fixed option. setActions loads an existing signature action into the controls,
 * beforeApply rejects a blank fixed string, and getPosition turns the current selection back into
 * a TemplatePosition. The page reports itself as advanced and takes its help link from the UI
 * environment context.
 */
package msh.app.lib.ui.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import msh.app.lib.TemplatePosition;
import msh.app.lib.TemplatePositionType;
import msh.app.lib.action.desc.AddSignatureActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.action.iface.IActionDescCollection;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

public class WizardPageSignaturePosition extends JPanel implements IWizardPage {

	private static final long serialVersionUID = -1846633745450415750L;
	private JTextField wndTextValue;
	private IContext context;
	
	/**
	 * Shared by both radio buttons. Any selection change just refreshes the text field's enabled
	 * state.
	 */
	private final class ActionListenerImplementation implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			updateControlsState();
		}
	}
	
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private JRadioButton wndRadioRegex;
	private JRadioButton wndRadioFixed;
	/**
	 * Keeps updateControlsState inert until the constructor has created every control. It is set
	 * just before the first explicit refresh.
	 */
	private boolean controlsInitialized = false;
	
	public WizardPageSignaturePosition(IContext context) {
				
		this.context = context;
		
		wndTextValue = new JTextField();
		wndTextValue.setColumns(10);
		
		wndRadioRegex = new JRadioButton("Use default signature positioning method");		
		wndRadioRegex.addActionListener(new ActionListenerImplementation());
		// Regex is the initial choice, so the text field starts out disabled after the refresh at
		// the end of the constructor.
		wndRadioRegex.setSelected(true);
		buttonGroup.add(wndRadioRegex);
		
		wndRadioFixed = new JRadioButton("Use fixed string to insert signature");
		wndRadioFixed.addActionListener(new ActionListenerImplementation());
		buttonGroup.add(wndRadioFixed);
		
		GroupLayout groupLayout = new GroupLayout(this);
		// The text field is indented 21 pixels under the radio buttons and stretches with the page
		// width.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(wndRadioFixed)
						.addComponent(wndRadioRegex)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(21)
							.addComponent(wndTextValue, GroupLayout.DEFAULT_SIZE, 409, Short.MAX_VALUE)))
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(wndRadioRegex)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(wndRadioFixed)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(wndTextValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(220, Short.MAX_VALUE))
		);
		setLayout(groupLayout);
		
		controlsInitialized = true;
		updateControlsState();
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.ui.wizard.IWizardPage#getWizardPageName()
	 */
	@Override
	public String getWizardPageName() {
		return("Positioning");
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.ui.wizard.IWizardPage#apply()
	 */
	@Override
	public void apply() {
		
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.ui.wizard.IWizardPage#getHelpUrl()
	 */
	@Override
	public String getHelpUrl() {
		// Returns null when the context holds no UI environment. Otherwise the link is looked up
		// under the "url:wizard-page-placement" key.
		IUIEnvContext env =(IUIEnvContext) context.get(IUIEnvContext.class);
		if (env == null)
		{
			return(null);
		}
		
		return(env.get("url:wizard-page-placement"));
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.ui.wizard.IWizardPage#isAdvanced()
	 */
	@Override
	public boolean isAdvanced() {
		return(true);
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.ui.wizard.IWizardPage#beforeApply()
	 */
	@Override
	public boolean beforeApply() {
		// Because of the trim, a value of only spaces counts as empty. The regex option needs no
		// text, so it always passes. The warning dialog is parented on the UI environment's main
		// frame.
		if (wndRadioFixed.isSelected() && wndTextValue.getText().trim().isEmpty())
		{
			IUIEnvContext env =(IUIEnvContext) context.get(IUIEnvContext.class);
			JOptionPane.showMessageDialog(env.getMainFrame(),
										  "Fixed string for signature positioning cannot be empty!");
			return(false);
		}
		
		return(true);
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.ui.wizard.IWizardPage#setPresentationType(msh.app.lib.ui.wizard.WizardPresentationType)
	 */
	@Override
	public void setPresentationType(WizardPresentationType type) {
		
	}
	
	private void updateControlsState()
	{
		if (!controlsInitialized)
		{
			return;
		}
		
		boolean enableFixedText = wndRadioFixed.isSelected();
		wndTextValue.setEnabled(enableFixedText);
	}
	
	public TemplatePosition getPosition()
	{
		TemplatePosition position = new TemplatePosition();
		// Anything other than the regex button maps to FIXED. The text field value is copied in
		// both cases, so a regex position can carry leftover text.
		position.setType(wndRadioRegex.isSelected() ? TemplatePositionType.REGEX : TemplatePositionType.FIXED);
		position.setValue(wndTextValue.getText());
		return(position);
	}

	public void setActions(IActionDescCollection actions) {
		// Only the first action is inspected. An empty collection, or a first action of another
		// type, leaves the controls unchanged.
		IActionDesc first = actions.getFirst();
		if (first == null)
		{
			return;
		}
		
		if (!(first instanceof AddSignatureActionDesc))
		{
			return;
		}
		
		AddSignatureActionDesc desc = (AddSignatureActionDesc) first;
		TemplatePosition position = desc.getPosition();
		
		wndRadioRegex.setSelected(position.getType() == TemplatePositionType.REGEX);
		wndRadioFixed.setSelected(position.getType() == TemplatePositionType.FIXED);
		wndTextValue.setText(position.getValue());
		
		updateControlsState();
	}
}
