package msh.app.lib.iface;

import java.io.Serializable;

/**
 * A file (attachment) reference.
 */
public interface IFile extends Serializable {

}
