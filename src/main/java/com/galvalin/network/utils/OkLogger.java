package com.galvalin.network.utils;

import android.util.Log;

import java.util.logging.Level;

/** Logging of the HTTP layer through android.util.Log. */
public class OkLogger {
    private static final String TAG = "PaxOk";
    /** Logs msg under tag at the android priority that matches level. */
    public static void log(String tag, Level level, String msg) {
        if (msg == null) return;
        int v = level == null ? Level.INFO.intValue() : level.intValue();
        int priority = v >= Level.SEVERE.intValue() ? Log.ERROR : v >= Level.WARNING.intValue() ? Log.WARN
                : v >= Level.INFO.intValue() ? Log.INFO : v >= Level.CONFIG.intValue() ? Log.DEBUG : Log.VERBOSE;
        Log.println(priority, tag == null ? TAG : tag, msg);
    }

    public static void e(Throwable t) {
        if (t != null) Log.e(TAG, String.valueOf(t.getMessage()), t);
    }
}
