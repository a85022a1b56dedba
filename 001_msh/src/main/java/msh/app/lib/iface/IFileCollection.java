/*
 * Typed collection of file references, as used by FileCollection.
 */
package msh.app.lib.iface;

import msh.lib.base.iface.ICollectionT;

public interface IFileCollection extends ICollectionT<IFile> {

}
