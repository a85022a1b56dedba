/*
 * Lists the two presentation modes passed to a wizard page's setPresentationType.
 */
package msh.app.lib.ui.wizard;

public enum WizardPresentationType {

	CLEAN,
	DESCRIPTION_ON_TOP;
	
	private WizardPresentationType() { };
}
