/*
 * Holds application-wide constants: the license application ID, the RMI settings key, the vendor
 * site, the display name and the current version parsed from a string.
 */
package msh.ds.lib;

import msh.lib.base.VersionInfo;
import msh.lib.base.iface.IVersionInfo;

public class DEFS {
	public static final String APP_LICENSE_ID = "LIC-44E90702A22B48488FF06A5C33681A88";
	public static final String RMI_SETTINGS = "RMI-FD95B9137834484D9C6784A338737F03";
	public static final String COMPANY_WEB_SITE = "www.product-vendor.example";
	public static final String APP_NAME = "Acme Disclaimer & Signatures";
	public static final IVersionInfo APP_VERSION = new VersionInfo("1.8.89");

}
