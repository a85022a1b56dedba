/*
 * Immutable pair of a licensing unit type and a count, both fixed by the constructor; nothing
 * checks the count, so any int is stored as given.
 */
package msh.app.license.lib;

import msh.app.lib.license.iface.ILicensePer;
import msh.app.lib.license.iface.LicensePerType;

/**
 * Licensing unit with the number of licensed users (0 for per-server licences).
 */
public class LicensePer implements ILicensePer
{
    private static final long serialVersionUID = 1L;

    private final LicensePerType type;

    private final int value;

    public LicensePer(LicensePerType type, int value)
    {
	this.type = type;
	this.value = value;
    }

    @Override
    public LicensePerType getType()
    {
	return type;
    }

    @Override
    public int getValue()
    {
	return value;
    }
}
