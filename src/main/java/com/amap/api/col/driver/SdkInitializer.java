package com.amap.api.col.driver;

import android.content.Context;

/**
 * Records that a controller has set the package up with an application context.
 */
class SdkInitializer {
	private static volatile Context appContext;

	static void init(Context context) {
		if (context != null) {
			appContext = context.getApplicationContext();
		}
	}

	static boolean isReady() {
		return appContext != null;
	}
}
