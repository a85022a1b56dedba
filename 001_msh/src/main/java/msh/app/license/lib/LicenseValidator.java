/*
 * Checks a license against the running application: proceed runs its checks in a fixed order and
 * records the reason for the first failure in a result object that getResult hands out.
 */
package msh.app.license.lib;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import msh.app.lib.license.iface.ILicense;
import msh.app.lib.license.iface.ILicenseValid;
import msh.lib.base.VersionInfo;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.iface.IVersionInfo;

public class LicenseValidator {
	public static final String LICENSE_DEF_TOKEN = "01-D36A-8CAB";
	private final byte[] licenseByte;
	private final byte[] signLicenseHash;
	private final ILicense license;
	/**
	 * The same object is updated by every proceed call and returned by getResult, so callers
	 * holding it see later changes.
	 */
	private ILicenseValid valid = new LicenseValid();
	private final IContext context;
	
	public LicenseValidator(IContext context, byte[] licenseByte, byte[] signLicenseHash, ILicense license, String serverToken) {
		if( context == null ) throw new UnsupportedOperationException("PROVIDE VALID ICONTEXT!");
		this.context = context;
		this.licenseByte = licenseByte;
		this.signLicenseHash = signLicenseHash;
		this.license = license;
	}

	public void proceed() throws NoSuchAlgorithmException {
		// Reset to invalid first, so every early return leaves a failing result.
		valid.setValue(false);
		IEnvContext env = (IEnvContext) context.get(IEnvContext.class);
		if( env == null ) throw new UnsupportedOperationException("PROVIDE VALID IENVCONTEXT!");
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		// The signature check is a SHA-1 of the raw license bytes compared byte for byte with the
		// supplied hash.
		byte[] hash = md.digest(licenseByte);
		boolean equals = Arrays.equals(hash, signLicenseHash);
		if( !equals ) {
			valid.setReason("Digital signature is corrupted");
			return;
		}
		if( !StringHelper.equal(license.getApplicationID(), env.getAppID()) ) {
			valid.setReason("Application does not match");
			return;
		}
		// Freeware, Full and Demo never expire here; every other type fails once the environment
		// date is after the expiry date.
		switch (license.getType()) {
		case Freeware:	
		case Full:
		case Demo:
			break;
		default:
			if( env.getCurrentDate().after(license.getExpiryDate()) ) {
				valid.setReason("License expired");
				return;
			}
			break;
		}
		// This switch has only a default branch, so the version check applies to every type; a
		// major of 0 means no limit, otherwise the check passes only when compareTo returns
		// exactly -1.
		switch (license.getType()) {
		default:
			IVersionInfo currentVersion = new VersionInfo(env.getAppVersion());
			IVersionInfo versionLimit = license.getVersionLimit();
			if( versionLimit.getMajor() != 0 && currentVersion.compareTo(versionLimit) != -1 ) {
				valid.setReason("Version limit does not match");
				return;
			}
		}
		// Reached only after all checks pass, with the reason cleared to empty.
		valid.setValue(true);
		valid.setReason("");
	}

	public ILicenseValid getResult() {
		return valid;
	}

}
