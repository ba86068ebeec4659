package com.xuhao.android.libshare;

import android.util.Log;

/** Log lines of the share module under one tag. */
public class ShareLogger {
    private static final String TAG = "OkShare";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
