/*
 * Holds the parameters for reaching an LDAP server: host, protocol, port, base and admin DNs,
 * password, an optional schema, a type, and three cache values (cacheTTL, cleanupTTL,
 * valueOnError). An object starts from the defaults below and is filled in through the setters.
 * The copy constructor, which clone uses, copies every field from any ILdapSettings and gives the
 * copy its own clone of the schema. equals compares field by field against any ILdapSettings and
 * ignores case for the string fields.
 */
package msh.app.lib.ldap;

import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.ldap.scheme.LdapSchema;

/**
 * Настройки подключения к LDAP-серверу.
 * 
 */
public class LdapSettings implements ILdapSettings
{
	private static final long serialVersionUID = 8722994870519334165L;
	private LdapType type = LdapType.NONE;
	private String serverName;
	private LdapProtocolType encryptionType = LdapProtocolType.LDAP;
	/**
	 * The default is 389, the standard LDAP port, which matches the plain LDAP protocol default
	 * above. Changing encryptionType does not change the port.
	 */
	private int port = 389;
	private String baseDN;
	private String adminDN;
	private String password;
	private LdapSchema schema = null;

	/**
	 * These defaults (1800, 3600 and the text "(?)") apply until the setters below or the copy
	 * constructor replace them.
	 */
	private long cacheTTL = 1800;
	private long cleanupTTL = 3600;
	private String valueOnError = "(?)";	

	/**
	 * Настройки подключения к LDAP-серверу
	 */
	public LdapSettings(){
	}

	/**
	 * Настройки подключения к LDAP-серверу
	 * @param oth Экземпляр класса
	 * @throws CloneNotSupportedException Исключение
	 */
	public LdapSettings(ILdapSettings oth) throws CloneNotSupportedException
	{
		super();
		serverName = oth.getServerName();
		encryptionType = oth.getEncryptionType();
		port = oth.getPort();
		baseDN = oth.getBaseDN();
		adminDN = oth.getAdminDN();
		password = oth.getPassword();
		// The schema is cloned rather than shared, so editing the copy's schema leaves the source
		// unchanged, and a null schema stays null. That clone may throw
		// CloneNotSupportedException, which is why this constructor and clone declare it.
		schema = oth.getSchema() != null ? oth.getSchema().clone() : null;
		type = oth.getType();
		cacheTTL = oth.getCacheTTL();
		cleanupTTL = oth.getCleanupTTL();
		valueOnError = oth.getValueOnError();
	}

	@Override
	public ILdapSettings clone() throws CloneNotSupportedException
	{
		// Cloning goes through the copy constructor instead of Object.clone, so the result is
		// always a plain LdapSettings, even when called on a subclass.
		return new LdapSettings(this);
	}

	@Override
	public String getServerName()
	{
		return serverName;
	}

	@Override
	public LdapProtocolType getEncryptionType()
	{
		return encryptionType;
	}

	@Override
	public int getPort()
	{
		return port;
	}

	@Override
	public String getBaseDN()
	{
		return baseDN;
	}

	@Override
	public String getAdminDN()
	{
		return adminDN;
	}

	@Override
	public String getPassword()
	{
		return password;
	}

	@Override
	public void setServerName(String serverName)
	{
		this.serverName = serverName;
	}

	@Override
	public void setProtocolType(LdapProtocolType encryptionType)
	{
		this.encryptionType = encryptionType;
	}

	@Override
	public void setPort(int port)
	{
		this.port = port;
	}

	@Override
	public void setBaseDN(String baseDN)
	{
		this.baseDN = baseDN;
	}

	@Override
	public void setAdminDN(String adminDN)
	{
		this.adminDN = adminDN;
	}

	@Override
	public void setPassword(String password)
	{
		this.password = password;
	}

	@Override
	public LdapSchema getSchema()
	{
		return schema;
	}

	@Override
	public void setSchema(LdapSchema ldapSchema)
	{
		this.schema = ldapSchema;
	}

	@Override
	public LdapType getType()
	{
		return this.type;
	}

	@Override
	public void setType(LdapType type)
	{
		this.type = type;
	}

	public void setCacheTTL(long input){
		this.cacheTTL = input;
	}

	public void setCleanupTTL(long input){
		this.cleanupTTL = input;
	}

	public void setValueOnError(String input){
		this.valueOnError = input;
	}

	@Override
	public long getCacheTTL(){
		return cacheTTL;
	}

	@Override
	public long getCleanupTTL(){
		return cleanupTTL;
	}
	
	@Override
	public String getValueOnError(){
		return valueOnError;
	}

	@Override
	public boolean equals(Object obj){
		// Если объект не является настройками, работаем по обычной логике
		if (!(obj instanceof ILdapSettings)){
			return super.equals(obj);
		}
		ILdapSettings oth = (ILdapSettings)obj;

		// A string field that is null on this side is not compared, so it matches whatever the
		// other object holds for it.
		if (this.adminDN != null){
			if (!this.adminDN.equalsIgnoreCase(oth.getAdminDN())){
				return false;
			}
		}

		if (this.baseDN != null){
			if (!this.baseDN.equalsIgnoreCase(oth.getBaseDN())){
				return false;
			}
		}

		// Numbers and enum values are compared exactly. Enums are compared by identity, which is
		// enough because each enum constant is a single instance.
		if (this.cacheTTL != oth.getCacheTTL()){
			return false;
		}
		
		if (this.cleanupTTL != oth.getCleanupTTL()){
			return false;
		}

		if (this.encryptionType != oth.getEncryptionType()){
			return false;
		}

		if (this.password != null){
			if (!this.password.equalsIgnoreCase(oth.getPassword())){
				return false;
			}
		}

		if (this.port != oth.getPort()){
			return false;
		}

		if (this.serverName != null){
			if (!this.serverName.equalsIgnoreCase(oth.getServerName())){
				return false;
			}
		}

		if (this.type != oth.getType()){
			return false;
		}

		
		if (this.valueOnError != null){
			if (!this.valueOnError.equalsIgnoreCase(oth.getValueOnError())){
				return false;
			}
		}

		// The schema is compared with its own equals, and only when this side has one.
		if (this.schema != null){
			if (!this.schema.equals(oth.getSchema())){
				return false;
			}
		}
		
		return true;
	}
}
