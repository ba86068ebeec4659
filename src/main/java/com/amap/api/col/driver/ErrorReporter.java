package com.amap.api.col.driver;

import android.util.Log;

/**
 * Reports an unexpected exception with the class and method it came from.
 */
class ErrorReporter {
	static void report(Throwable t, String className, String method) {
		Log.e("AMap_SCTX", className + "#" + method, t);
	}
}
