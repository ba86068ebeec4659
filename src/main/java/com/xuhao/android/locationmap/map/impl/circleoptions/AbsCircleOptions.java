/*
 * Base for circle-option builders that wrap one map-SDK options object of type T, which
 * getOriginOverlayOptions returns as is.
 */
package com.xuhao.android.locationmap.map.impl.circleoptions;

import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCircleOptions;

public abstract class AbsCircleOptions<T> implements IOkCircleOptions<T> {

    protected T mOriginOptions;

    public AbsCircleOptions(T originOptions) {
        this.mOriginOptions = originOptions;
    }

    @Override
    public T getOriginOverlayOptions() {
        return mOriginOptions;
    }
}
