package msh.app.license.lib;

import java.io.File;
import java.nio.file.Paths;

import msh.app.lib.license.iface.ILicense;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.log.iface.ILogger;

/**
 * Entry point for retrieving license information and general access point for the license management job.
 *
 */
public class LicenseManager
{
    // ======================================================================
    // CONSTS
    // ======================================================================

    public static final String LICENSE_DEF_TOKEN = "01-D36A-8CAB";

    // ======================================================================
    // PROPERTIES
    // ======================================================================
    private ILicense license = null;

    /**
     * This holds the modification time of the file the cached license was read from. While it is
     * zero, the first read always happens unless the file's own time is also zero.
     */
    private long lastModifiedTime;

    private ILogger logger;

    protected final IContext context;

    // ======================================================================
    // CONSTRUCTOR
    // ======================================================================

    public LicenseManager(IContext context)
    {
	if (context == null)
	{
	    throw new UnsupportedOperationException("PROVIDE VALID ICONTEXT!");
	}

	this.context = context;

	logger = context.get(ILogger.class);
    }

    // ======================================================================
    // PUBLIC
    // ======================================================================

    /**
     * Retrieve the license. Performs validation etc...
     *
     * @return ILicense interface... if the license file is not present the default (invalid) license is returned
     */
    public ILicense getLicense()
    {
	// The file is looked up again on every call, so changes to the settings directory take effect
	// without a restart.
	File licenseFile = getLicenseFile();

	if (!licenseFile.exists())
	{
	    info("License file not present.");

	    // A missing file does not clear the cache. If the file reappears with the same
	    // modification time, the old cached license is returned.
	    return getDeafaultLicense();
	}

	//-- check if there is need to read license from filesystem again! (if file was modified)

	long lastModified = licenseFile.lastModified();

	// Only an equal modification time counts as unchanged. Any other value, earlier or later,
	// causes a new read.
	if (lastModified == lastModifiedTime)
	{
	    //-- return cached license

	    return license;
	}

	// The time is stored before reading, so a corrupt file is not read again until it changes. Its
	// invalid license stays cached.
	lastModifiedTime = lastModified;

	//-- return new created license 
	license = readLicense(licenseFile);

	return license;
    }

    /**
     * Get the token to identify server-client relationship.
     */
    public String getServerToken()
    {
	// This fallback token is returned if generation throws, so the caller always gets a non-null
	// token.
	String result = LICENSE_DEF_TOKEN;

	try
	{
	    LicenseServerTokenGen gen = new LicenseServerTokenGen(context);

	    gen.proceed();

	    result = gen.getToken();
	} catch (Exception e)
	{
	    info(String.format("Error occured. Using token: %s", result));

	    if (logger != null)
	    {
		logger.exception(e);
	    }
	}

	return result;
    }

    /**
     * @return license path file
     */
    private File getLicenseFile()
    {
	// This throws instead of returning null, so getLicense and rereadLicense fail when no
	// IEnvContext is registered.
	IEnvContext env = context.get(IEnvContext.class);

	if (env == null)
	{
	    throw new UnsupportedOperationException("PROVIDE VALID ISSENVCONTEXT!");
	}

	return Paths.get(env.getAppSettingsDirPath(), env.getAppLicenseFileName()).toFile();
    }

    /**
     * Try read license file from file. After the whole process either the valid license information or invalid will be
     * returned.
     */
    private ILicense readLicense(File licenseFile)
    {
	info("Reading license file...");
	info(String.format("File path: %s", licenseFile.getAbsolutePath()));

	License lic = null;

	// Every failure in reading, parsing or validation becomes an invalid license, so this method
	// never throws.
	try
	{
	    LicenseRAWReader reader = new LicenseRAWReader(licenseFile);

	    reader.proceed();

	    byte[] rawLicenseKey = reader.getRAWLicenseKey();

	    LicenseRAWParser parser = new LicenseRAWParser(rawLicenseKey);

	    parser.proceed();

	    lic = (License) parser.getResult();

	    // The token is taken fresh for each read and passed to the validator along with the raw
	    // key and the decrypted hash.
	    String serverToken = getServerToken();

	    info(String.format("Server token: %s", serverToken));

	    LicenseValidator validator = new LicenseValidator(context,
		    rawLicenseKey,
		    reader.getRAWDecryptedLicenseKeyHash(),
		    lic,
		    serverToken);

	    validator.proceed();

	    lic.setValid(validator.getResult());

	    info("License key successfully read.");
	} catch (Exception e)
	{
	    lic = new License();
	    lic.setValid(new LicenseValid(false, "Cannot read license key. File probably corrupted."));

	    if (logger != null)
	    {
		logger.exception(e);
		logger.warning("Cannot read license key. File probably corrupted.");
	    }
	}

	return lic;
    }

    /**
     * Return the default license type. The default license say to the application that license key is NOT VALID.
     */
    private ILicense getDeafaultLicense()
    {
	License lic = new License();

	lic.getValid().setValue(false);
	lic.getValid().setReason("License key not present.");

	return lic;
    }

    /**
     * Logging is skipped when the context supplies no ILogger.
     */
    protected void info(String message)
    {
	if (logger == null)
	{
	    return;
	}

	logger.info(message);
    }

    protected void exception(Exception e)
    {
	if (logger == null)
	{
	    return;
	}

	logger.exception(e);
    }

    /**
     * Read the license file again, ignoring the cached license.
     */
    public ILicense rereadLicense()
    {
	// This skips the modification time check and does not update lastModifiedTime, so the next
	// getLicense may read the file again.
	File licenseFile = getLicenseFile();

	license = readLicense(licenseFile);

	return license;
    }
}
