/*
 * Base for route-overlay option builders: it holds one map-SDK-specific options object of type T,
 * set once at construction, and returns that same object from getOriginOverlayOptions.
 */
package com.xuhao.android.locationmap.map.impl.passengerroute.routeoverlayoptions;

import com.xuhao.android.locationmap.map.sdk.interfaces.IOkRouteOverlayOptions;

public abstract class AbsRouteOverlayOptions<T> implements IOkRouteOverlayOptions<T> {

    protected  T mRouteOverlayOptions;

    public AbsRouteOverlayOptions(T options){
       this.mRouteOverlayOptions = options;
    }

    @Override
    public T getOriginOverlayOptions() {
        return this.mRouteOverlayOptions;
    }
}
