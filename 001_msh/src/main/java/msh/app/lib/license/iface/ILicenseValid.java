package msh.app.lib.license.iface;

import java.io.Serializable;

/**
 * Result of the licence validation; the reason says why the licence is invalid, "" when it is
 * valid.
 */
public interface ILicenseValid extends Serializable {

    boolean getValue( );

    void setValue( boolean value );

    String getReason( );

    void setReason( String reason );

}
