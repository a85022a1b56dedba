package msh.lib.base.log.iface;

/**
 * Logger writing into rotated files named after getFileNameWithoutExt().
 */
public interface IFileLogger extends ILogger {

	public String getFileNameWithoutExt();

}
