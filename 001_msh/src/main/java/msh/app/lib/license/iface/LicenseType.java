/*
 * License kinds, each mapped to and from a short display text; fromString reverses toString.
 */
package msh.app.lib.license.iface;

import msh.lib.base.helpers.StringHelper;

public enum LicenseType {
    FullExpiration,
    Full,
    Trial,
    Demo,
    Freeware, Beta;

    /**
     * FullExpiration is the only constant whose text differs from its name, shown as "Full E".
     */
    @Override
    public String toString( ) {
        switch (this) {
            case Demo:
                return "Demo";
            case Freeware:
                return "Freeware";
            case FullExpiration:
                return "Full E";
            case Full:
                return "Full";
            case Trial:
                return "Trial";
            case Beta:
                return "Beta";
            // Each constant has its own case, so no current value reaches here.
            default:
                return "Trial";
        }
    }

    /**
     * Text matching none of the five checks, including "Trial" itself, gives Trial; "Full E" gives
     * FullExpiration.
     */
    public static LicenseType fromString( final String value ) {
        if (StringHelper.equal( value, "Demo" )) {
            return LicenseType.Demo;
        }
        if (StringHelper.equal( value, "Freeware" )) {
            return LicenseType.Freeware;
        }
        if (StringHelper.equal( value, "Full E" )) {
            return LicenseType.FullExpiration;
        }
        if (StringHelper.equal( value, "Full" )) {
            return LicenseType.Full;
        }
        if (StringHelper.equal( value, "Beta" )) {
            return LicenseType.Beta;
        }
        return LicenseType.Trial;
    }
}
