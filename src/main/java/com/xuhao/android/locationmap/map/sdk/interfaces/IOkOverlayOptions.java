package com.xuhao.android.locationmap.map.sdk.interfaces;

/**
 * Options for an overlay; T is the map SDK's own options type handed to the add method.
 */
public interface IOkOverlayOptions<T> {
    T getOriginOverlayOptions();
}
