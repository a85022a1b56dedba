package msh.app.milter;

import msh.lib.base.fs.DeleteFilesRotatorEx;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IDeleteFilesRotator;
import msh.lib.base.log.RotatorLogger;

/**
 * Log files rotator for milter logging.
 */
public class MilterLogger extends RotatorLogger {

    /**
     * Is enabled logger.
     */
    private boolean enabled;

    /**
     * Max hour to leave this messages and files.
     */
    private int maxHourOld;

    /**
     * If "true", logs only errors.
     */
    private boolean onlyErrors;

    /**
     * Creates MilterLogger.
     *
     * @param context   Instance of IContext
     * @param dirPath   Path to log dir.
     * @param enabled   "true" - if enabled.
     * @param maxHourOld Max hour to save messages.
     * @param onlyErrors "true" - if it need to log only errors.
     */
    public MilterLogger(final IContext context, final String dirPath, final boolean enabled, final int maxHourOld, final boolean onlyErrors) {
        super(context, dirPath);
        this.enabled = enabled;
        this.maxHourOld = maxHourOld;
        this.onlyErrors = onlyErrors;
        // RotatorLogger's constructor creates the rotator before the fields above are set when the
        // log dir already holds files (logging off, 0 hours), so the values are applied again.
        setEnabled(enabled);
        setOnlyErrors(onlyErrors);
        setMaxHourOld(maxHourOld);
    }

    /**
     * Returns milter logger file name without extension.
     */
    @Override
    public String getFileNameWithoutExt() {
        return "milter";
    }

    /**
     * Returns instance of IDeleteFilesRotator with RegExpFilter for "milter"'s files.
     *
     * @return Instance of IDeleteFileRotator.
     */
    @Override
    public IDeleteFilesRotator createDeleteFilesRotator() {
        final IDeleteFilesRotator rotator = new DeleteFilesRotatorEx(context, dirPath);
        // The pattern matches names such as "milter-00001.log", with exactly five digits.
        rotator.setRegexFilter(String.format("%s-\\d{5}\\.log", getFileNameWithoutExt()));
        rotator.setMaxHourOld(maxHourOld);
        // The enabled and only-errors flags are applied here, when the rotator is created, and again
        // at the end of the constructor.
        setEnabled(enabled);
        setOnlyErrors(onlyErrors);
        return rotator;
    }
}
