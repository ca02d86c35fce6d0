// Stand-in for the maker's base library (not published): a log that is off until switched on.
package com.build.base.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "wuguibao";
    private static boolean enable;

    public static void setEnable(boolean on) {
        enable = on;
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (enable) Log.e(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (enable) Log.d(tag, String.valueOf(msg));
    }
}
