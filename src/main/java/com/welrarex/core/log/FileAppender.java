package com.welrarex.core.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends text to a file. Writers from several threads are serialised.
 */
public class FileAppender {
    private static final String TAG = "FileAppender";

    /**
     * @param maxMb once the file is larger than this many MB it is moved to "<path>.1" (replacing
     *              the older one) and a new file is started
     */
    public static synchronized void append(String path, String text, int maxMb) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        if (file.length() > maxMb * 1024L * 1024L) {
            file.renameTo(new File(path + ".1"));
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(text);
        } catch (IOException e) {
            // Not through L, which would write here again.
            Log.e(TAG, "append " + path + " failed: " + e);
        }
    }
}
