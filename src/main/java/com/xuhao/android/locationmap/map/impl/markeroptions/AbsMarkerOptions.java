/*
 * Wraps one map SDK marker options object of type T, fixed at construction; subclasses configure
 * it in place and getOriginOverlayOptions returns that same object.
 */
package com.xuhao.android.locationmap.map.impl.markeroptions;

import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarkerOptions;

public abstract class AbsMarkerOptions<T> implements IOkMarkerOptions<T> {

    protected T mMarkerOptions;

    public AbsMarkerOptions(T markerOptions) {
        mMarkerOptions = markerOptions;
    }

    @Override
    public T getOriginOverlayOptions() {
        return mMarkerOptions;
    }
}
