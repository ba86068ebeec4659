/*
 * Holds the process-wide map options and a one-time initialization guard; every proxy and
 * OkMapView reads these options when it is constructed.
 */
package com.xuhao.android.locationmap.map.sdk;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

public class OkMap {

    private static boolean isInit = false;
    protected static OkMapOptions okMapOptions;

    public static void initialize(Application application, OkMapOptions options) {
        OkMap.assertIsNotInit();
        isInit = true;
        okMapOptions = options;
        // Only the Baidu policy needs its SDK initialized here, using the application context; the
        // Gaode branch does nothing.
        switch (options.getMapPolicy()) {
            case BAIDU:
                SDKInitializer.initialize(application.getApplicationContext());
                break;
            case GAODE:
                break;
        }
    }

    /**
     * Passing false clears the guard, so initialize may be called again with new options.
     */
    public static void setIsInit(boolean isInit) {
        OkMap.isInit = isInit;
    }

    private static void assertIsNotInit() throws RuntimeException {
        if (isInit) {
            throw new RuntimeException("不能初始化多次");
        }
    }

}
