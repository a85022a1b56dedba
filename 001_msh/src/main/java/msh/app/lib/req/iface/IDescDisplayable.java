/*
 * Contract for items shown in a UI: a display name, a locale-specific name, a value rendered with
 * a services container, and an editable flag.
 */
package msh.app.lib.req.iface;

import msh.lib.base.iface.IServicesContainer;

public interface IDescDisplayable {
    String getDisplayName();

    String getDisplayNameUI(String locale);

    String getDisplayValue(IServicesContainer sc);

    boolean isEditable();
}
