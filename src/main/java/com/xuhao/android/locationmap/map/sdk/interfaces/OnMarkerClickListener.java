package com.xuhao.android.locationmap.map.sdk.interfaces;

/**
 * Returns true when the click is consumed.
 */
public interface OnMarkerClickListener {
    boolean onMarkerClick(IOkMarker marker);
}
