package msh.app.lib.ui.wizard;

/**
 * One page of a wizard: named, optionally advanced, checked before it is applied.
 */
public interface IWizardPage
{
    String  getWizardPageName();

    /**
     * Writes the page's input into the edited object.
     */
    void    apply();

    String  getHelpUrl();

    /**
     * Whether the page is shown only in the advanced mode of the wizard.
     */
    boolean isAdvanced();

    /**
     * Validates the input before apply; false keeps the wizard on this page.
     */
    boolean beforeApply();

    void    setPresentationType(WizardPresentationType type);
}
