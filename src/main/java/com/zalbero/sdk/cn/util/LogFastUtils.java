/*
 * Provides static helpers that feed text to L.i. One drops a tagged message unless the tag's last
 * accepted call is at least an interval old. Another splits long text into fixed-size pieces. A
 * third turns an exception into its printed stack trace. The throttle keeps its timestamps in one
 * static map that all callers share, and it synchronizes on that map.
 */
package com.zalbero.sdk.cn.util;

import android.text.TextUtils;

import com.welrarex.core.log.L;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class LogFastUtils {
    public static final long LOG_EXPIRATION_TIME_MS_1 = 1 * 1000;
    public static final long LOG_EXPIRATION_TIME_MS_5 = 5 * 1000;
    public static final long LOG_EXPIRATION_TIME_MS_60 = 60 * 1000;
    /**
     * Maps each tag to the time of its last accepted call. No shown code removes entries, so there
     * is one entry per distinct tag.
     */
    private static final Map<String, Long> logTimeMap = new HashMap<>();

    /**
     * 一定时间内，只输出一次日志
     *
     * @param tag
     * @param message
     * @param logIntervalTime
     */
    public static void log(String tag, String message, long logIntervalTime) {
        long currentTime = System.currentTimeMillis();
        boolean isIntervalReject = false;

        synchronized (logTimeMap) {
            Long lastTime = logTimeMap.get(tag);

            if (lastTime != null) {
                // A rejected call does not refresh the stored time. With a 5000 ms interval and an
                // accepted call at 1000, calls at 4000 and 5999 are dropped and a call at 6000
                // passes.
                if (currentTime - lastTime < logIntervalTime) {
                    isIntervalReject = true;
                } else {
                    logTimeMap.put(tag, currentTime);
                }
            } else {
                logTimeMap.put(tag, currentTime);
            }

        }

        if (!isIntervalReject) {
            L.i(tag, message);
        }
    }

    /**
     * logger 支持的最大长度 length must be < 4000
     */
    public static final int LOGGER_ENTRY_MAX_LEN = 3600;

    public static void longLog(String tag, String content) {
        if (TextUtils.isEmpty(content))
            return;
        if (content.length() > LOGGER_ENTRY_MAX_LEN) {
            // An 8000-character string goes out as characters 0–3599, then 3600–7199, then
            // 7200–7999; the last piece is taken with substring(i).
            for (int i = 0; i < content.length(); i += LOGGER_ENTRY_MAX_LEN) {
                if (content.length() <= i + LOGGER_ENTRY_MAX_LEN) {
                    L.i(tag, content.substring(i));
                } else
                    L.i(tag, content.substring(i, i + LOGGER_ENTRY_MAX_LEN));
            }
        } else
            L.i(tag, content);
    }

    public static String getExceptionString(Exception e) {
        StringWriter w = new StringWriter();
        PrintWriter pw = new PrintWriter(w);
        e.printStackTrace(pw);
        return w.toString();
    }

}
