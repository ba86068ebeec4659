package com.xuhao.android.locationmap.map.sdk.interfaces;

import com.xuhao.android.locationmap.map.sdk.data.OkCameraStatus;

/**
 * Camera movement reported as start, change and finish.
 */
public interface OnMapCameraChangeListener {
    void onMapCameraChangeStart(OkCameraStatus status);

    void onMapCameraChange(OkCameraStatus status);

    void onMapCameraFinish(OkCameraStatus status);
}
