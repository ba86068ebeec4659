package com.amap.api.col.driver;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The map key from the manifest meta-data "com.amap.api.v2.apikey"; empty when there is none.
 */
class CipherUtils {
	static String buildKey(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String key = info.metaData == null ? null : info.metaData.getString("com.amap.api.v2.apikey");
			return key == null ? "" : key;
		} catch (Throwable e) {
			return "";
		}
	}
}
