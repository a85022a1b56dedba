/*
 * Serializable bundle of server settings: a dirty flag that can be set but not cleared through
 * this interface, plus version info, access control, the template collection, server config and
 * LDAP settings.
 */
package msh.app.lib.settings;

import java.io.Serializable;

import msh.app.lib.iface.IServerConfig;
import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.lib.base.ac.iface.IAccessControl;
import msh.lib.base.iface.IVersionInfo;

public interface IServerSettings extends Serializable {
    boolean isDirty();

    void setDirty();

    IVersionInfo getVersion();

    IAccessControl getAccessControl();

    TemplatesDescCollection getTemplateDescCollection();

    IServerConfig getServerConfig();
    ILdapSettings getLdapSettings();
}
