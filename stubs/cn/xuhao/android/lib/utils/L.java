// Replacement for the base library (not served): logging through android.util.Log, only while Debug.isDebug.
package cn.xuhao.android.lib.utils;

import android.util.Log;

public final class L {
    private static final String TAG = "L";

    private L() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (Debug.isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (Debug.isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (Debug.isDebug) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (Debug.isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (Debug.isDebug) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
