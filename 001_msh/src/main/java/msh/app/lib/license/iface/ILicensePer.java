package msh.app.lib.license.iface;

import java.io.Serializable;

/**
 * Licensing unit and, for per-user licences, the number of licensed users.
 */
public interface ILicensePer extends Serializable {

    LicensePerType getType( );

    int getValue( );

}
