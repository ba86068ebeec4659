/*
 * Wraps android.util.Log so that output happens only while IMDebug.isDebug is true. The flag is
 * read on every call, so changing it affects the next message. The overloads without a tag use the
 * fixed tag "IM" and forward to the tagged forms.
 */
package com.xuhao.android.im.debug;

import android.util.Log;

public class IMLog {

    public static final String TAG = "IM";

    public static void i(String tag, String msg) {
        // IMDebug.isDebug starts as false, so nothing is written until something sets it true.
        if (IMDebug.isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (IMDebug.isDebug) {
            Log.v(tag, msg);
        }
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (IMDebug.isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (IMDebug.isDebug) {
            Log.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable e) {
        if (IMDebug.isDebug) {
            Log.w(tag, msg, e);
        }
    }

    public static void w(String msg, Throwable e) {
        w(TAG, msg, e);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (IMDebug.isDebug) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if (IMDebug.isDebug) {
            Log.e(tag, msg, e);
        }
    }

    public static void e(String msg, Throwable e) {
        e(TAG, msg, e);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

}
