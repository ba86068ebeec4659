package com.xuhao.android.locationmap.location.sdk.interfaces;

import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarker;

/**
 * Turns the current-location marker with the device heading while registered.
 */
public interface OkSensorEventListener {
    void registerSensorListener();

    void unRegisterSensorListener();

    void setCurrentMarker(IOkMarker marker);
}
