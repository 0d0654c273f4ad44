/*
 * Throttles and splits log output sent through L.i, and renders exceptions as text. log keeps a
 * shared map from tag to the time it was last called, guarded by synchronizing on that map, and
 * drops a message if the same tag was seen less than expirationMs ago. longLog cuts long text into
 * pieces of at most LOGGER_ENTRY_MAX_LEN characters, one L.i call each.
 */
package com.server.cn.util;

import android.text.TextUtils;

import com.welrarex.core.log.L;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class LogFastUtils {

    public static final long LOG_EXPIRATION_TIME_MS_5 = 5000;              // ms
    public static final long LOG_EXPIRATION_TIME_MS_1 = 1000;              // ms
    public static final long LOG_EXPIRATION_TIME_MS_60 = 1000 * 60;              // ms
    public static final int LOGGER_ENTRY_MAX_LEN = 4 * 900;
    /**
     * Gains one entry per distinct tag and nothing in this class removes entries.
     */
    private static final Map<String, Long> logTimeMap = new HashMap<>();

    /**
     * 快速记录日志，相同 tag 输出隔 expirationMs 输出一条,日志输出
     */
    public static void log(String tag, String msg, long expirationMs) {
        long logTimestampMs = System.currentTimeMillis();
        boolean bLogDiscarded;
        synchronized (logTimeMap) {
            // The timestamp is stored even when the message is dropped, so with expirationMs 1000
            // and calls every 500 ms only the first message is printed.
            bLogDiscarded = logTimeMap.containsKey(tag) &&
                    logTimestampMs - (logTimeMap.get(tag) != null ? logTimeMap.get(tag) : 0) < expirationMs;
            logTimeMap.put(tag, logTimestampMs);
        }
        if (!bLogDiscarded) {
            L.i(tag, msg);
        }
    }

    public static void longLog(String tag, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (content.length() > LOGGER_ENTRY_MAX_LEN) {
            // Example: 8000 characters print as 0..3600, 3600..7200 and 7200..8000.
            for (int i = 0; i < content.length(); i += LOGGER_ENTRY_MAX_LEN) {
                int next = i + LOGGER_ENTRY_MAX_LEN;
                L.i(tag, content.length() <= next ?
                        content.substring(i) : content.substring(i, next));
            }
        } else {
            L.i(tag, content);
        }
    }

    //返回异常信息
    public static String getExceptionString(Exception e) {
        StringWriter sw = new StringWriter();
        // The PrintWriter writes straight into the StringWriter, so the result holds the full
        // printed trace including causes.
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
