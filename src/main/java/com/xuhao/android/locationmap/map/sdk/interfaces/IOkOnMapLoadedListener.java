/*
 * Single-method callback with no arguments, for the map's loaded event.
 */
package com.xuhao.android.locationmap.map.sdk.interfaces;

public interface IOkOnMapLoadedListener {
    void onMapLoaded();
}
