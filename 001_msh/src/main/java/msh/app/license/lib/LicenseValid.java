/*
 * Mutable validation outcome: setValue and setReason change the flag and the reason in place, so
 * every holder of one instance sees later updates.
 */
package msh.app.license.lib;

import msh.app.lib.license.iface.ILicenseValid;

/**
 * Validation result; a new instance is invalid with an empty reason.
 */
public class LicenseValid implements ILicenseValid
{
    private static final long serialVersionUID = 1L;

    private boolean value = false;

    private String reason = "";

    public LicenseValid()
    {
    }

    /**
     * The reason is stored as given, so passing null replaces the default empty string with null.
     */
    public LicenseValid(boolean value, String reason)
    {
	this.value = value;
	this.reason = reason;
    }

    @Override
    public boolean getValue()
    {
	return value;
    }

    @Override
    public void setValue(boolean value)
    {
	this.value = value;
    }

    @Override
    public String getReason()
    {
	return reason;
    }

    @Override
    public void setReason(String reason)
    {
	this.reason = reason;
    }
}
