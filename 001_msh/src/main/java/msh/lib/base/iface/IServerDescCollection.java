/*
 * A named List type for IServerDesc elements that adds no members.
 */
package msh.lib.base.iface;

import java.util.List;

public interface IServerDescCollection extends List<IServerDesc> {

}
