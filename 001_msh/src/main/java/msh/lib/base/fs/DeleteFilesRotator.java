/*
 * Keeps a directory down to a fixed number of files whose names pass a regex filter, deleting the
 * extras each time proceed is called. The constructor checks the path and the count once. proceed
 * lists the matching files, sorts them by path in descending order and deletes from the end of
 * that list, so the files with the lexicographically greatest paths are the ones kept.
 */
package msh.lib.base.fs;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import msh.lib.base.iface.IDeleteFilesRotator;

public class DeleteFilesRotator implements IDeleteFilesRotator
{
    private final String path;
    private FilenameFilterRegex filter = new FilenameFilterRegex();
    private int maxCount;

    public DeleteFilesRotator(String path, int maxCount)
    {
        File f = new File(path);
        if (f.exists() && !f.isDirectory())
            throw new IllegalArgumentException(String.format("Provided path is not a directory (%s).", path));

        if (maxCount <= 0)
            throw new IllegalArgumentException(String.format(
                    "Provided maxCount must be greather than 0, actual(%d).", maxCount));

        this.path = path;
        this.maxCount = maxCount;
    }

    @Override
    public void proceed()
    {

        File dir = new File(path);
        if (!dir.exists()) return;

        File[] files = dir.listFiles(filter);
        if (files.length == 0) return;

        int filesCount = files.length;
        if (filesCount < maxCount) return;

        // Descending path order puts the files to keep first; with 5 matches and maxCount 3,
        // indices 4 and 3 are deleted and 0 to 2 remain.
        Arrays.sort(files, Collections.reverseOrder());

        while (filesCount > maxCount)
        {
            --filesCount;
            files[filesCount].delete();
        }
    }

    @Override
    public void setRegexFilter(String regex)
    {
        filter.setRegexFilter(regex);
    }

    @Override
    public void setMaxHourOld(int maxCount)
    {
        this.maxCount = maxCount;
    }
}
