/*
 * Deletes files in a directory whose names pass a regex filter once they are older than a set
 * number of hours. proceed sorts the matching files by path in descending order and walks from the
 * end, comparing each file's modification time with the current date, which is taken from an
 * IEnvContext when the context supplies one. The walk stops at the first file that is not old
 * enough, so older files earlier in the list stay. The hour limit is 0 until setMaxHourOld sets
 * it.
 */
package msh.lib.base.fs;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IDeleteFilesRotator;
import msh.lib.base.iface.IEnvContext;

public class DeleteFilesRotatorEx implements IDeleteFilesRotator
{
    private final String path;
    private FilenameFilterRegex filter = new FilenameFilterRegex();
    private final IContext context;
    private int maxHourOld;

    public DeleteFilesRotatorEx(IContext context, String path) {
        this.context = context;

        File f = new File(path);
        if (f.exists() && !f.isDirectory())
            throw new IllegalArgumentException(String.format("Provided path is not a directory (%s).", path));

        this.path = path;
    }

    @Override
    public void proceed() {

        File dir = new File(path);
        if (!dir.exists()) return;

        File[] files = dir.listFiles(filter);
        if (files.length == 0) return;

        int filesCount = files.length;

        Arrays.sort(files, Collections.reverseOrder());

        Date dateNow = new Date();

        IEnvContext env = (IEnvContext)context.get(IEnvContext.class);
        if( env != null )
        {
            dateNow = env.getCurrentDate();
        }

        Date dateThen = new Date();

        // Delete from the end of the sorted list while files are older than maxHourOld
        while (filesCount > 0)
        {
            long lastModified = files[filesCount - 1].lastModified();
            dateThen.setTime(lastModified);

            long diffInHours = 0;

            // Whole hours, truncated: a file 90 minutes old gives 1, so with maxHourOld 1 it is
            // kept and the walk ends.
            diffInHours = (dateNow.getTime() - dateThen.getTime())/1000/60/60;

            if (diffInHours <= maxHourOld) break;

            try
            {
                // The counter drops before the delete, so an exception from delete still moves the
                // loop on to the next file.
                --filesCount;
                files[filesCount].delete();
            } catch (Exception e)
            {
            }
        }
    }

    @Override
    public void setRegexFilter(String regex) {
        filter.setRegexFilter(regex);
    }

    @Override
    public void setMaxHourOld(int max) {
        maxHourOld = max;

        // Clamped so the limit is at least one hour; 0 or a negative value becomes 1.
        if( maxHourOld < 1 )
           maxHourOld = 1;
    }
}
