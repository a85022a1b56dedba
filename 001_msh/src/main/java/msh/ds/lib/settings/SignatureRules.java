/*
 * Action descriptor for the signature rule list, with the fixed action name "Signature Rules";
 * copying is delegated to ActionDescAdapter.
 */
package msh.ds.lib.settings;

import msh.app.lib.action.desc.ActionDescAdapter;
import msh.ds.lib.settings.iface.ISignatureRules;

public class SignatureRules extends ActionDescAdapter implements ISignatureRules {

    private static final long serialVersionUID = -516699728377034484L;

    @Override
    public String getActionName() {
        return "Signature Rules";
    }

    public SignatureRules() {
    }

    public SignatureRules(ISignatureRules oth) throws CloneNotSupportedException {
        super(oth);

    }

    @Override
    public SignatureRules clone() throws CloneNotSupportedException {
        // Cloning goes through the copy constructor instead of Object.clone.
        return new SignatureRules(this);
    }

}
