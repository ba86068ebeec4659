/*
 * Single-method callback that receives the IOkMarker whose info window was clicked.
 */
package com.xuhao.android.locationmap.map.sdk.interfaces;

public interface IOKInfoWindowClick {
    void onInfoWindowClick(IOkMarker marker);
}
