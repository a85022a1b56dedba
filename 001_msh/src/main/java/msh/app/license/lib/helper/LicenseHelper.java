/*
 * Writes a readable summary of a license to the logger held in the context: first validity, then
 * expiry, version limit, per-server or per-user terms and registrant. An invalid license logs only
 * its reason and stops there.
 */
package msh.app.license.lib.helper;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import msh.app.lib.license.iface.ILicense;
import msh.app.lib.license.iface.ILicensePer;
import msh.app.lib.license.iface.ILicenseValid;
import msh.app.lib.license.iface.LicensePerType;
import msh.app.lib.license.iface.LicenseType;
import msh.lib.base.helpers.DateHelper;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IVersionInfo;
import msh.lib.base.log.iface.ILogger;

public class LicenseHelper {

	public static void dumpInfoToLog(IContext context, ILicense license) {
		if( license == null ) return;
		// The logger may be absent; every write is guarded, so the method still runs but logs
		// nothing.
		ILogger logger = (ILogger) context.get(ILogger.class);
		ILicenseValid valid = license.getValid();
		if( !valid.getValue() ) {
			// The reason is shown with a dot added and upper-cased.
			if( logger != null ) logger.info(String.format("LICENSE IS INVALID. %s", StringHelper.addDot(valid.getReason()).toUpperCase()));
			return;
		}
		if( logger != null ) logger.info(String.format("License Type: %s", license.getType().toString()));
		Date expiryDate = license.getExpiryDate();
		// Expiry is shown only for types that can expire, leaving out the same three types the
		// validator exempts.
		if( expiryDate != null && license.getType() != LicenseType.Freeware && license.getType() != LicenseType.Full
				&& license.getType() != LicenseType.Demo ) {
			Date dateNow = new Date();
			long days = 0;
			if( expiryDate != null ) {
				if( dateNow.before(expiryDate) ) {
					// days stays 0 once the date has passed, so the log never shows a negative
					// count.
					days = DateHelper.daysBetween(dateNow, expiryDate);
				}else {
					days = 0;
				}
				// Locale.US keeps the medium date format fixed whatever the host locale is.
				DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
				String date = df.format(expiryDate);
				if( logger != null ) logger.info(String.format("Expiry date: %s (%d days left)", date, days));
			}
		}
		IVersionInfo versionLimit = license.getVersionLimit();
		if( versionLimit != null ) {
			int major = versionLimit.getMajor();
			int minor = versionLimit.getMinor();
			// Major 0 means no limit; major 2 with minor 0 prints "< 2.0", and minor 5 prints "<
			// 2.5".
			if( major != 0 ) {
				if( minor == 0 ) {
					if( logger != null ) logger.info(String.format("Version limit: < %d.0", major));
				}else{
					if( logger != null ) logger.info(String.format("Version limit: < %d.%d", major, minor));
				}
			}
		}
		ILicensePer licensePer = license.getLicensePer();
		if( licensePer != null ) {
			LicensePerType type = licensePer.getType();
			switch( type ) {
			case Server:
				if( logger != null ) logger.info("License per: Server");
				break;
			case User:
				// User licenses also print the count from getValue as CAL; other per-types log
				// nothing.
				if( logger != null ) logger.info(String.format("License per: User (%d CAL)", licensePer.getValue()));
				break;
			default:
				break;
			}
		}
		String registeredBy = license.getRegisteredBy();
		// Nothing is logged for a null or empty registrant.
		if( registeredBy != null )
			if( !registeredBy.isEmpty() )
				if( logger != null ) logger.info(String.format("Registered by: %s", registeredBy));
	}

}
