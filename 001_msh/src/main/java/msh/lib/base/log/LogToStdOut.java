/*
 * Prints log messages to standard output with no level tag or timestamp, applying String.format
 * only when arguments are given. infoMultiLine prints each newline-separated line on its own,
 * exception prints only the message, and trace(Object) prints a recursive reflective rendering,
 * dropping any failure.
 */
package msh.lib.base.log;

import msh.lib.base.helpers.ReflectHelper;
import msh.lib.base.log.iface.ILogger;

public class LogToStdOut
        implements ILogger {

    @Override
    public void info(String format, Object... arguments) {
        String result = null;
        // With no arguments the format is printed verbatim, so a null format prints "null".
        if ((arguments != null) && (arguments.length > 0)) {
            result = String.format(format, arguments);
        } else {
            result = format;
        }

        System.out.println(result);
    }

    @Override
    public void infoMultiLine(String multiLine) {
        if ((multiLine == null) || (multiLine.isEmpty())) {
            return;
        }

        String[] split = multiLine.split("\n");
        for (String s : split) {
            info(s);
        }
    }

    @Override
    public void warning(String format, Object... arguments) {
        String result = null;
        if ((arguments != null) && (arguments.length > 0)) {
            result = String.format(format, arguments);
        } else {
            result = format;
        }

        System.out.println(result);
    }

    @Override
    public void exception(Exception ex) {
        // Only the message is printed, without the stack trace; a null message appears as
        // "exception: null".
        System.out.println(String.format("exception: %s", ex.getMessage()));
    }

    @Override
    public void trace(String format, Object... arguments) {
        String result = null;
        if ((arguments != null) && (arguments.length > 0)) {
            result = String.format(format, arguments);
        } else {
            result = format;
        }

        System.out.println(result);
    }

    @Override
    public void trace(Object object) {
        try {
            System.out.println(ReflectHelper.toStringRecursive(object));
        } catch (Exception ignored) {
        }
    }

}
