/*
 * Appends log lines to a file, each tagged INF, WRN, TRC or ER_ after a prefix of time and thread
 * identifiers. open() must run before info, warning, trace and errorMultiline can write anything;
 * it sets the file's modified time from the context's current date when an IEnvContext is
 * available, then opens the file for appending. Until then those methods drop their message
 * without throwing, and exception() is the only method that opens the file itself. The prefix uses
 * the system clock, not the context's date.
 */
package msh.lib.base.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

import msh.lib.base.helpers.ReflectHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.log.iface.ILogToFile;

public class LogToFile
        implements ILogToFile {

    /**
     * Fixed at construction and reported by getFilePath().
     */
    private String path = null;
    /**
     * Null until open() succeeds.
     */
    private PrintWriter output = null;
    /**
     * Queried for an IEnvContext each time the file is opened.
     */
    private final IContext context;

    public LogToFile(IContext context, String path) {
        this.context = context;
        this.path = path;
    }

    @Override
    public synchronized void info(String format, Object... arguments) {
        if (format == null) {
            return;
        }

        String msg = null;
        // String.format runs only when arguments are given, so info("100%") with no arguments
        // writes "100%" as is instead of failing on the bare '%'.
        if ((arguments != null) && (arguments.length > 0)) {
            msg = String.format(format, arguments);
        } else {
            msg = format;
        }

        // Catches everything, including the NullPointerException from writing before open(), so
        // logging never throws to the caller.
        try {
            output.println(String.format("%s INF: %s", getPre(), msg));
            output.flush();
        } catch (Exception ignored) {
        }
    }

    @Override
    public synchronized void infoMultiLine(String multiLine) {
        if ((multiLine == null) || (multiLine.isEmpty())) {
            return;
        }

        // Each line becomes its own INF entry with its own prefix; it is passed as a format with
        // no arguments, so it is written verbatim.
        String[] split = multiLine.split("\n");
        for (String s : split) {
            info(s);
        }
    }

    @Override
    public synchronized void warning(String format, Object... arguments) {
        if (format == null) {
            return;
        }

        String msg = null;
        if ((arguments != null) && (arguments.length > 0)) {
            msg = String.format(format, arguments);
        } else {
            msg = format;
        }

        try {
            output.println(String.format("%s WRN: %s", getPre(), msg));
            output.flush();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void errorMultiline(String error) {
        // Writes nothing if the file was never opened, and flushes once after all lines rather
        // than after each one.
        if ((error == null) || (output == null)) {
            return;
        }

        String[] multi = error.split("\n");
        for (String s : multi) {
            output.println(String.format("%s ER_: %s", getPre(), s));
        }

        output.flush();
    }

    @Override
    public synchronized void exception(Exception ex) {
        if (ex == null) {
            return;
        }

        // The trace is rendered into memory first so it can still reach System.err if opening the
        // file fails.
        Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);

        String stackTrace = result.toString();

        // Opens the file on demand; if that fails, the open error and the trace go to System.err
        // and nothing is written to the file.
        if (output == null) {
            try {
                open();
            } catch (IOException ex1) {
                System.err.println(ex1.getMessage());
                System.err.println(stackTrace);

                return;
            }
        }

        try {
            output.println(String.format("%s ER_: Exception:", getPre()));
            // The header line comes first, then errorMultiline splits the trace on newlines into
            // separate ER_ lines, the first starting with "Stack trace: ".
            errorMultiline(String.format("Stack trace: %s", stackTrace));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void open()
            throws IOException {
        // setLastModified runs before the FileWriter opens the file, so for a file that does not
        // exist yet it has nothing to change.
        File file = new File(path);
        IEnvContext env = (IEnvContext) context.get(IEnvContext.class);
        if (env != null) {
            file.setLastModified(env.getCurrentDate().getTime());
        }

        // Append mode keeps any earlier content of the file.
        FileWriter fw = new FileWriter(file, true);
        output = new PrintWriter(fw);

    }

    private String getPre() {
        // A new formatter per call; the prefix is the time to the millisecond, then the current
        // thread's hash code and ID in brackets.
        Format sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS");

        return String.format("%s [%d:%d]",
                sdf.format(new Date()), Thread.currentThread().hashCode(), Thread.currentThread().getId());
    }

    @Override
    public void close() {
        // Does nothing before open(); any exception from closing is ignored.
        try {
            if (output == null) {
                return;
            }

            output.close();
        } catch (Exception ignored) {
        }
    }

    @Override
    public String getFilePath() {
        return path;
    }

    @Override
    public void trace(String format, Object... arguments) {
        if (format == null) {
            return;
        }

        String msg = null;
        if ((arguments != null) && (arguments.length > 0)) {
            msg = String.format(format, arguments);
        } else {
            msg = format;
        }

        try {
            output.println(String.format("%s TRC: %s", getPre(), msg));
            output.flush();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void trace(Object object) {
        if (object == null) {
            return;
        }

        try {
            output.println(String.format("%s TRC: %s", getPre(), ReflectHelper.toStringRecursive(object)));
            output.flush();
        } catch (Exception ignored) {
        }
    }

}
