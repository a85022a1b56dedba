package msh.lib.base.helpers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Helper class for managing file system objects.
 */
public class FsUtils {

    /**
     * Combine two paths into one.
     * @param path1 - path
     * @param path2 - path
     * */
    public static String combinePath(String path1, String path2) {

        Path path = Paths.get(path1, path2);
        return path.toString();
    }

    /**
     * Combine array of paths into one
     * @param input
     */
    public static String combinePath(String[] input)
    {
        String result = "";

        for(String path : input)
        {
            result = combinePath(result, path);
        }

        return result;
    }

    /**
     * Delete object and all it sub directories recursively.
     * @param path - path to file or directory
     * */
    public static void deleteRecursive(File path) {

        if( ! path.exists() )
            return;

        if ( path.isDirectory() )
        {
            for (File f : path.listFiles())
                deleteRecursive(f);
        }

        path.delete();
    }

    /**
     * get random temp directory.
     * */
    public static String getRandomTempDirPath() {

        return getRandomTempDirPath(false);
    }

    /**
     * get random temp directory.
     * */
    public static String getRandomTempDirPath(boolean makeSureExist) {

        String uuid = MiscHelper.getGUID();
        String path = combinePath(System.getProperty("java.io.tmpdir"), uuid);
        File file = new File(path);

        if( ! file.exists() )
            file.mkdirs();

        return path;
    }

    /**
     * Replace invalid characters with the given replacement.
     * */
    public static String escapeInvalidCharacters(String input, String replaceCharacter, boolean replaceWhiteSpaces)
    {
        if( input == null || input.isEmpty() )
            return input;

        String result = null;

        if( replaceWhiteSpaces )
        {
            result = input.replaceAll("", replaceCharacter);
        } else {
            result = input.replaceAll("", replaceCharacter);
        }

        if (result.charAt(0) == '.')
            if (result.length() == 1)
                result = replaceCharacter;
            else
                result = replaceCharacter + result.substring(1, result.length());

        if (result.charAt(0) == '-')
            if (result.length() != 1)
                result = replaceCharacter + result.substring(1, result.length());
            else
                result = replaceCharacter;

        return result;
    }

    /**
     * Replace invalid characters with the given replacement.
     * */
    public static String escapeInvalidCharacters(String input, String replace)
    {
        return escapeInvalidCharacters(input, replace, false);
    }

    /**
     * Replace invalid characters with the given replacement. Version for file path.
     * */
    public static String escapeInvalidCharactersDir(String input, String replace)
    {
        if (input == null || input.isEmpty() )
            return input;

        return input.replaceAll("", replace);
    }

    /**
     * Get number of lines in file.
     * */
    public static int countLinesInFile(File file) throws IOException
    {
        InputStream is = new BufferedInputStream(new FileInputStream(file));
        try {
            byte[] c = new byte[1024];
            int count = 0;
            int readChars = 0;
            boolean empty = true;

            while ((readChars = is.read(c)) != -1) {
                empty = false;

                for (int i = 0; i < readChars; ++i)
                {
                    if (c[i] == '\n') ++count;
                }
            }

            return (count == 0 && !empty) ? 1 : count;
        } finally {
            is.close();
        }
    }

    /**
     * Return the directory where user's application data is stored. On Windows it is %APPDATA%\ApplicationName.
     */
    public static String getAppData(String appname) {
        String OS = (System.getProperty("os.name")).toUpperCase();
        if (OS.contains("WIN"))
        {
            String appdata = System.getenv("APPDATA");
            return combinePath(appdata, appname);
        }
        else if (OS.contains(""))
        {
            return combinePath(System.getProperty("user.home"), String.format("", appname));
        }
        else if (OS.contains("MAC"))
        {
            return combinePath(System.getProperty("user.home") + "/Library/Application Support", appname);
        }
        else
            return combinePath(System.getProperty("user.dir"), appname);
    }

    /**
     * Return the directory where user's application data is stored, optionally creating it.
     *
     * @param appname
     * @param ensureFolderExists
     * */
    public static String getAppData(String appname, boolean ensureFolderExists) {

        String dir = getAppData(appname);

        if( ensureFolderExists )
            new File(dir).mkdirs();

        return dir;
    }
}
