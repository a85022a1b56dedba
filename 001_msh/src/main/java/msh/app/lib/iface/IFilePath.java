/*
 * A file reference resolved by a path string, as FilePath.
 */
package msh.app.lib.iface;

public interface IFilePath extends IFile {
	String getPath();
}
