/*
 * Static logging front end: a message goes to Android logcat when showLog is set, and is also
 * appended through FileAppender to a file under logDir when file writing is enabled and an
 * application context is held. All state is static and shared by the whole process. initWriteLog
 * has to run first, because showLog starts false and nothing is logged before it. The i2 variants
 * need the public isWirteLog2 flag before they write to the file.
 */
package com.welrarex.core.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

/**
 * 日志类
 * Log printing tool
 */
public class L {
    /**
     * Tag used by the single-argument overloads; the other overloads pass their own tag to both
     * logcat and the file.
     */
    private final static String TAG = "[welrarex]";
    private static String logDir = "/sdcard/welrarex/log";
    private static boolean showLog;
    private static boolean isWirteLog;
    /**
     * Passed to Formatter on each file write; writeLog returns silently while it is still null.
     */
    private static Context mApplicationContext;
    private static final String logFile = "log.txt";
    /**
     * Public switch that callers set directly; it affects only the file writes of the i2 variants,
     * and their logcat output still depends on showLog alone.
     */
    public static boolean isWirteLog2;

    public static void initWriteLog(Context appContext, boolean showLog2, boolean isWriteLog2, String logDir2) {
        mApplicationContext = appContext;
        showLog = showLog2;
        isWirteLog = isWriteLog2;
        // A null or empty argument keeps the directory already set, so a later call without a
        // directory keeps the earlier one.
        logDir = TextUtils.isEmpty(logDir2) ? logDir : logDir2;
    }

    public static String getCrashLogDir() {
        return Utils.getCrashLogPath(logDir);
    }

    public static String getLastCrashLogDir() {
        return Utils.getLastCrashLogPath(logDir);
    }

    public static void i(String msg) {
        if (showLog) {
            Log.i(TAG, msg);
            writeLog(TAG, msg);
        }
    }

    /**
     * Arrays.toString turns ("a", 1) into "[a, 1]", and the call then resolves to the i(String,
     * String) overload.
     */
    public static void i(String tag, Object... objects) {
        i(tag, Arrays.toString(objects));
    }

    public static void i2(String msg) {
        if (showLog) {
            Log.i(TAG, msg);
            if (isWirteLog2) {
                writeLog(TAG, msg);
            }
        }
    }

    /**
     * Goes to logcat at error level, but the file entry is still built with LEVEL.INFO in
     * writeLog.
     */
    public static void e(String tag, String msg) {
        if (showLog) {
            Log.e(tag, msg);
            writeLog(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (showLog) {
            Log.i(tag, msg);
            writeLog(tag, msg);

        }
    }

    public static void i2(String tag, String msg) {
        if (showLog) {
            Log.i(tag, msg);
            if (isWirteLog2) {
                writeLog(tag, msg);
            }
        }
    }

    public static void i2(String tag, Object... objects) {
        i2(tag, Arrays.toString(objects));
    }

    /**
     * The name is resolved under logDir by Utils.getLogPath, as writeLog resolves its filePath, so
     * passing logFile removes the default log.
     */
    public static void deleteLogFile(String name) {
        File file = new File(Utils.getLogPath(logDir, name));
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 写入默认日志文件
     *
     * @param tag
     * @param log
     */
    private static void writeLog(String tag, String log) {
        writeLog(tag, log, logFile);
    }

    /**
     * 追加写入指定日志文件（需开启写日志且已初始化）
     *
     * @param tag
     * @param log
     * @param filePath 日志文件名
     */
    public static void writeLog(String tag, String log, String filePath) {
        // Because this method is public, a direct call is gated only by isWirteLog and the
        // context, not by showLog.
        if (isWirteLog) {
            if (mApplicationContext == null) {
                return;
            }
            FileAppender.append(Utils.getLogPath(logDir, filePath), Formatter.format(mApplicationContext, LEVEL.INFO.name(), tag + " ----> ", log), 10);
        }
    }


    /**
     * 获取异常详情
     *
     * @param e Exception
     * @return
     */
    public static String getExceptionString(Exception e) {
        // printStackTrace writes the full trace, including any cause chain, into the in-memory
        // writer.
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        return writer.toString();
    }

    /**
     * Only INFO is used by this class.
     */
    enum LEVEL {
        INFO,
        DEBUG,
        WARN,
        ERROR
    }
}
