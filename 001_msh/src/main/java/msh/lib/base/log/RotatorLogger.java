/*
 * Routes log calls to a LogToFile inside a directory of numbered files named base-NNNNN.log, where
 * the base comes from getFileNameWithoutExt(), and starts a new file once the current one reaches
 * 5 MB. The constructor creates the directory or, if it already holds files, resumes from the
 * number in the highest-sorted file name and runs the subclass's deletion rotator. Every write
 * passes through checkOutputValid, which opens the file lazily, reopens it if it was removed and
 * rolls over when it is full. setEnabled(false) stops all output; setOnlyErrors(true) keeps only
 * warning and exception.
 */
package msh.lib.base.log;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import msh.lib.base.helpers.FsUtils;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IDeleteFilesRotator;
import msh.lib.base.log.iface.IFileLogger;
import msh.lib.base.log.iface.ILogToFile;

public abstract class RotatorLogger
        implements IFileLogger {

    protected String dirPath;
    private ILogToFile logger = null;
    /**
     * Number of the file currently written; getNewFilePath increments it before building a name.
     */
    private int lastLogNumber = 0;
    /**
     * Created on first use through the subclass factory.
     */
    private IDeleteFilesRotator rotator = null;
    private boolean enabled = true;
    protected final IContext context;
    private boolean onlyErrors = false;

    public RotatorLogger(IContext context, String directoryPath) {
        this.context = context;
        this.dirPath = directoryPath;

        // Subclass overrides of createDeleteFilesRotator and getFileNameWithoutExt are called from
        // here, before the subclass constructor body has run.
        checkDirValid();
    }

    public abstract IDeleteFilesRotator createDeleteFilesRotator();

    public void setEnabled(boolean diagnosticsEnabled) {
        this.enabled = diagnosticsEnabled;
    }

    /**
     * Creates the rotator if needed, so it can be called before any file is written.
     */
    public void setMaxHourOld(int value) {
        getDeleteFilesRotator().setMaxHourOld(value);
    }

    private IDeleteFilesRotator getDeleteFilesRotator() {
        if (rotator == null) {
            rotator = createDeleteFilesRotator();
        }

        return rotator;
    }

    private void checkDirValid() {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            File[] files = dir.listFiles();
            // An existing but empty directory keeps number 0 and skips the deletion pass.
            if (files.length == 0) {
                return;
            }

            lastLogNumber = getLastLogNumber(files);

            getDeleteFilesRotator().proceed();
        }
    }

    private int getLastLogNumber(File[] files) {
        int result = 0;

        // Reverse order of File puts the lexicographically greatest path first; with zero-padded
        // numbers, app-00012.log sorts ahead of app-00003.log, and if the top name does not match
        // the pattern the result stays 0.
        Arrays.sort(files, Collections.reverseOrder());

        String fileName = files[0].getName();
        if (!fileName.isEmpty()) {
            // Lookbehind and lookahead capture exactly five digits between "base-" and ".log";
            // with base "app", the name "app-00042.log" gives 42.
            String regex = String.format("(?<=%s-)\\d{5}(?=\\.log)", getFileNameWithoutExt());
            Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(fileName);
            if (matcher.find()) {
                String match = matcher.group();

                result = Integer.parseInt(match);

                // A directory whose highest file is 99999 resumes at 00000, so the next new file
                // is 00001.
                if (result >= 99999) {
                    result = 0;
                }
            }
        }

        return result;
    }

    @Override
    public void info(String format, Object... arguments) {
        if (onlyErrors) {
            return;
        }
        
        if (!checkOutputValid()) {
            return;
        }

        logger.info(format, arguments);
    }

    @Override
    public void infoMultiLine(String multiLine) {
        if (onlyErrors) {
            return;
        }

        if (!checkOutputValid()) {
            return;
        }

        logger.infoMultiLine(multiLine);
    }

    private boolean checkOutputValid() {
        try {
            if (!this.enabled) {
                return false;
            }

            // The first write opens the file for the resumed number, so after a restart logging
            // keeps appending to the last file instead of starting a new one.
            if (logger == null) {
                logger = new LogToFile(context, getLastFilePath());
                logger.open();
            }

            File loggerFile = new File(logger.getFilePath());
            // If the file was removed from disk, closing and reopening in append mode recreates it
            // at the same path.
            if (!loggerFile.exists()) {
                logger.close();
                logger.open();
            }

            // is equal or more 5MB
            long size = loggerFile.length();
            // The size is checked before writing, so a file can pass 5,242,880 bytes by the write
            // that crossed the limit; the next call moves to a new file and runs a deletion pass.
            if (size >= (1024 * 1024 * 5)) {
                logger.close();

                logger = new LogToFile(context, getNewFilePath());
                logger.open();

                getDeleteFilesRotator().proceed();
            }

            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    @Override
    public void warning(String format, Object... arguments) {
        // Warnings and exceptions bypass the onlyErrors filter.
        if (!checkOutputValid()) {
            return;
        }

        logger.warning(format, arguments);
    }

    @Override
    public void exception(Exception ex) {
        if (!checkOutputValid()) {
            return;
        }

        logger.exception(ex);
    }

    @Override
    public void trace(String format, Object... arguments) {
        if (onlyErrors) {
            return;
        }

        if (!checkOutputValid()) {
            return;
        }

        logger.trace(format, arguments);
    }

    @Override
    public void trace(Object object) {
        if (onlyErrors) {
            return;
        }
        
        // Null is rejected before checkOutputValid, so it neither opens nor rolls over a file.
        if (object == null) {
            return;
        }

        if (!checkOutputValid()) {
            return;
        }

        logger.trace(object);
    }

    private String getNewFilePath() {
        // Pre-increment: with lastLogNumber 7 and base "app" this yields app-00008.log and leaves
        // lastLogNumber at 8.
        String fileName = String.format("%s-%05d.log", getFileNameWithoutExt(), ++lastLogNumber);

        return FsUtils.combinePath(dirPath, fileName);
    }

    private String getLastFilePath() {
        String fileName = String.format("%s-%05d.log", getFileNameWithoutExt(), lastLogNumber);

        return FsUtils.combinePath(dirPath, fileName);
    }

    public void close() {
        // Nothing to close if no message was ever written.
        if (logger == null) {
            return;
        }

        logger.close();
    }

    public void setOnlyErrors(boolean onlyErrors) {
        this.onlyErrors = onlyErrors;
    }

}
