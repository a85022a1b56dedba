package msh.app.lib.license.iface;

import java.io.Serializable;
import java.util.Date;

import msh.lib.base.iface.IVersionInfo;

/**
 * Licence read from the key file, with its validation result; sent to the console over RMI.
 */
public interface ILicense extends Serializable {

    String getApplicationID( );

    LicenseType getType( );

    Date getExpiryDate( );

    ILicensePer getLicensePer( );

    ILicenseValid getValid( );

    IVersionInfo getVersionLimit( );

    String getRegisteredBy( );

}
