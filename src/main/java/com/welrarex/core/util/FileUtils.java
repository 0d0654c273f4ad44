package com.welrarex.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plain file helpers.
 */
public class FileUtils {

    public static boolean isFileExist(String path) {
        return new File(path).exists();
    }

    /**
     * A missing file is ignored (returns false).
     */
    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * Copies src over dst; throws when src cannot be read.
     */
    public static void copyFile(String src, String dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
