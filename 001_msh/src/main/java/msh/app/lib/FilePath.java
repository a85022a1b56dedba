/*
 * Immutable file reference: the path is set once at construction and only read afterwards.
 */
package msh.app.lib;

import msh.app.lib.iface.IFilePath;

/**
 * A file given by its path.
 */
public class FilePath implements IFilePath {

	private static final long serialVersionUID = 7436140251906218433L;
	private final String path;

	public FilePath(String path) {
		this.path = path;
	}

	@Override
	public String getPath() {
		return this.path;
	}
}
