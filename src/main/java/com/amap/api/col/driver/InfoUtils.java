package com.amap.api.col.driver;

import android.content.Context;
import android.os.Build;

/**
 * The X-INFO header: device id, model and OS version.
 */
class InfoUtils {
	static String getXInfo(Context context) {
		return "diu=" + DeviceUtil.getDeviceId(context) + "&model=" + Build.MODEL + "&os=" + Build.VERSION.SDK_INT;
	}
}
