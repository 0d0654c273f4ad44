package com.welrarex.core.log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log file paths and plain file helpers. Day logs go under "<logDir>/<yyyy-MM-dd>/", the layout
 * MApp.getCurrentDateLogDir hands to Flutter; the last crash report stays at the root.
 */
public class Utils {

    private static String join(String dir, String name) {
        return dir.endsWith(File.separator) ? dir + name : dir + File.separator + name;
    }

    /**
     * "<logDir>/<today>/<fileName>"
     */
    public static String getLogPath(String logDir, String fileName) {
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return join(join(logDir, date), fileName);
    }

    public static String getCrashLogPath(String logDir) {
        return getLogPath(logDir, "crash.txt");
    }

    /**
     * Ends in "/last_crash.txt", which FlutterPluginHelper replaces to name the copy.
     */
    public static String getLastCrashLogPath(String logDir) {
        return join(logDir, "last_crash.txt");
    }

    /**
     * Appends content as one line, creating the folders.
     */
    public static void append(String path, String content) {
        FileAppender.append(path, content + "\n", 10);
    }

    /**
     * Deletes a file or a folder with everything in it; a missing one is ignored.
     */
    public static void deletes(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deletes(child);
            }
        }
        file.delete();
    }
}
