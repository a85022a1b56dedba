/*
 * Holds the full set of server settings as one object: disclaimer and signature rules, access
 * control, version, templates, server config, LDAP and signature settings. Each field starts as a
 * new default instance, so every getter returns a non-null value until a setter is given null.
 * Getters hand out the held instances themselves, so changes made through them alter these
 * settings. A dirty flag, starting false, is set only through the setDirty methods and not by the
 * other setters.
 */
package msh.ds.lib.settings;

import msh.app.lib.ServerConfig;
import msh.app.lib.ac.AccessControl;
import msh.app.lib.iface.IServerConfig;
import msh.app.lib.iface.ISignatureSettings;
import msh.app.lib.ldap.LdapSettings;
import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.ds.lib.settings.iface.IDisclaimerRules;
import msh.ds.lib.settings.iface.IMilterSettings;
import msh.ds.lib.settings.iface.ISignatureRules;
import msh.lib.base.VersionInfo;
import msh.lib.base.ac.iface.IAccessControl;
import msh.lib.base.iface.IVersionInfo;

/**
 * <p>A set of milter settings in order
 * to distribute it within any <code>Serializable</code>.
 * The goal of this class is to provide an easy access
 * for all app server settings.
 * </p>
 *
 */
public class ServerSettings implements IMilterSettings {

	/**
	 * Fixed stream version for serialized settings; changing it makes settings serialized before
	 * the change fail to deserialize.
	 */
	private static final long serialVersionUID = 2555149833736704912L;
	private boolean dirty = false;
	private IDisclaimerRules disclaimerRules = new DisclaimerRules();
	private ISignatureRules signatureRules = new SignatureRules();
	private IAccessControl ac = new AccessControl();
	private IVersionInfo version = new VersionInfo();
	private TemplatesDescCollection templates = new TemplatesDescCollection();
	private IServerConfig serverConfig = new ServerConfig();
	private ILdapSettings ldap = new LdapSettings();
	private ISignatureSettings signatureSettings = new SignatureSettings();
	
	@Override
	public IDisclaimerRules getDisclaimerRules() {
		return this.disclaimerRules;
	}
	
	/**
	 * Setter for the value getDisclaimerRules returns, despite the different name.
	 */
	public void setDisclaimerCollection(IDisclaimerRules col) {
		this.disclaimerRules = col;
	}
	
	@Override
	public IAccessControl getAccessControl() {
		return this.ac;
	}
	
	public void setAccessControl(IAccessControl ac) {
		this.ac = ac;
	}

	@Override
	public IVersionInfo getVersion() {
		return this.version;
	}

	public void setVersion(IVersionInfo version) {
		this.version = version;
	}
	
	@Override
	public boolean isDirty() {
		return this.dirty;
	}
	
	/**
	 * Can clear the flag as well as set it, unlike the no-argument setDirty.
	 */
	public void setDirty(boolean value) {
		this.dirty = value;
	}

	@Override
	public TemplatesDescCollection getTemplateDescCollection() {
		return this.templates;
	}

	public void setTemplatesDescCollection(TemplatesDescCollection col) {
		this.templates = col;
	}
	
	@Override
	public IServerConfig getServerConfig() {
		return this.serverConfig;
	}

	public void setServerConfig(IServerConfig serverConfig) {
		this.serverConfig = serverConfig;
	}

	@Override
	public ILdapSettings getLdapSettings() {
		return this.ldap;
	}

	public void setLdapSettings(ILdapSettings ldap) {
		this.ldap = ldap;
	}

	@Override
	public ISignatureRules getSignatureRules() {
		return this.signatureRules;
	}
	
	public void setSignatureRules(ISignatureRules signatures) {
		this.signatureRules = signatures;
	}
	
	public void setSignatureSettings(ISignatureSettings signatureSettings) {
		this.signatureSettings = signatureSettings;
	}
	
	@Override
	public ISignatureSettings getSignatureSettings() {
		return this.signatureSettings;
	}
	
	/**
	 * Only ever sets the flag; clearing it needs setDirty(false).
	 */
	@Override
	public void setDirty() {
		this.dirty = true;
	}
	
}
