package msh.ds.lib.settings.iface;

import msh.app.lib.iface.IRule;
import msh.app.lib.req.desc.DisclaimerNoDuplicatesDesc;

/**
 * Disclaimer rule that also carries settings for not adding a disclaimer twice.
 */
public interface IDisclaimerRule extends IRule {
    
    /**
     * Description object which allow to skip double disclaim.
     * 
     * @return description object.
     */
    public DisclaimerNoDuplicatesDesc getDisclaimerNoDuplicates();

}
