package com.amap.api.col.driver;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A random device id made once and kept as "deviceId" in amap_sctx_config.
 */
class DeviceUtil {
	static String getDeviceId(Context context) {
		String id = ConfigStore.getValue(context, "amap_sctx_config", "deviceId");
		if (TextUtils.isEmpty(id)) {
			id = UUID.randomUUID().toString().replace("-", "");
			ConfigStore.putValue(context, "amap_sctx_config", "deviceId", id);
		}
		return id;
	}
}
