/*
 * Plain data holder for one licence: setters fill every field, and the ILicense getters hand back
 * the stored references unchanged, with no checks or copies. Only the validation result is set at
 * construction, so getValid is non-null until setValid replaces it; every other field stays null
 * until its setter is called.
 */
package msh.app.license.lib;

import java.util.Date;

import msh.app.lib.license.iface.ILicense;
import msh.app.lib.license.iface.ILicensePer;
import msh.app.lib.license.iface.ILicenseValid;
import msh.app.lib.license.iface.LicenseType;
import msh.lib.base.iface.IVersionInfo;

/**
 * Licence data filled by LicenseRAWParser. A new instance is invalid and holds no type, licence
 * unit or version limit.
 */
public class License implements ILicense
{
    private static final long serialVersionUID = 1L;

    private String applicationID;

    private LicenseType type;

    /**
     * getExpiryDate returns this same mutable Date, so a caller that changes it also changes this
     * licence.
     */
    private Date expiryDate;

    private ILicensePer licensePer;

    private String licenseToken;

    private String registeredBy;

    private IVersionInfo versionLimit;

    /**
     * Starts as a fresh result rather than null; setValid(null) would make getValid return null.
     */
    private ILicenseValid valid = new LicenseValid();

    public License()
    {
    }

    @Override
    public String getApplicationID()
    {
	return applicationID;
    }

    public void setApplicationID(String applicationID)
    {
	this.applicationID = applicationID;
    }

    @Override
    public LicenseType getType()
    {
	return type;
    }

    public void setType(LicenseType type)
    {
	this.type = type;
    }

    @Override
    public Date getExpiryDate()
    {
	return expiryDate;
    }

    public void setExpiryDate(Date expiryDate)
    {
	this.expiryDate = expiryDate;
    }

    @Override
    public ILicensePer getLicensePer()
    {
	return licensePer;
    }

    public void setLicensePer(ILicensePer licensePer)
    {
	this.licensePer = licensePer;
    }

    public void setLicenseToken(String licenseToken)
    {
	this.licenseToken = licenseToken;
    }

    @Override
    public String getRegisteredBy()
    {
	return registeredBy;
    }

    public void setRegisteredBy(String registeredBy)
    {
	this.registeredBy = registeredBy;
    }

    @Override
    public IVersionInfo getVersionLimit()
    {
	return versionLimit;
    }

    public void setVersionLimit(IVersionInfo versionLimit)
    {
	this.versionLimit = versionLimit;
    }

    @Override
    public ILicenseValid getValid()
    {
	return valid;
    }

    /**
     * Replaces the whole result object; code still holding the earlier object keeps seeing that
     * object's state.
     */
    public void setValid(ILicenseValid valid)
    {
	this.valid = valid;
    }
}
