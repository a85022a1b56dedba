package msh.app.lib;

import msh.app.lib.iface.IFile;
import msh.app.lib.iface.IFileCollection;
import msh.lib.base.CollectionT;

public class FileCollection extends CollectionT<IFile> implements IFileCollection {

	private static final long serialVersionUID = -2235906012861526781L;

	public FileCollection() {

	}

	/**
	 * A new list holding the same (immutable) files.
	 */
	public FileCollection(IFileCollection oth) {
		addAll(oth);
	}
}
