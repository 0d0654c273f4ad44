package com.welrarex.core.log;

import android.content.Context;
import android.os.Process;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds one log file line: time, pid-tid, level, tag prefix, message.
 */
public class Formatter {

    /**
     * The context is part of the callers' signature; the line needs nothing from it.
     */
    public static String format(Context context, String level, String tagPrefix, String msg) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        return time + " " + Process.myPid() + "-" + Process.myTid() + " " + level + " " + tagPrefix + msg + "\n";
    }
}
