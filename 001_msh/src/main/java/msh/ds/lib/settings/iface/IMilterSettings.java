/*
 * Server settings extended with signature rules, disclaimer rules and signature-body settings.
 */
package msh.ds.lib.settings.iface;

import msh.app.lib.iface.ISignatureSettings;
import msh.app.lib.settings.IServerSettings;

public interface IMilterSettings extends IServerSettings {

    ISignatureRules getSignatureRules();

    IDisclaimerRules getDisclaimerRules();

    ISignatureSettings getSignatureSettings();
}
