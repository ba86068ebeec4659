package com.xuhao.android.locationmap.map.sdk.interfaces;

import android.view.View;

/**
 * Supplies the info window view of a marker and its vertical offset.
 */
public interface IOkInfoWindowAdapter {
    View getInfoWindow(IOkMarker marker);

    int getWindowOffsetY(IOkMarker marker);
}
