/*
 * Shared base for the map-specific passenger route managers: it stores the three callbacks that
 * the interface setters receive so subclasses can invoke them, while all route work is left to the
 * subclasses.
 */
package com.xuhao.android.locationmap.map.impl.passengerroute;

import android.content.Context;

import com.xuhao.android.locationmap.map.impl.maps.AbsMapView;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkPassengerRouteManager;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkRouteOverlayOptions;

public abstract class AbsPassengerRouteManager<T extends AbsMapView, E extends IOkRouteOverlayOptions> implements IOkPassengerRouteManager {

    /**
     * Stays null until setPassengerOverlayRouteCallback is called, so subclasses must check for
     * null before invoking it.
     */
    protected OkPassengerRouteCallback mPassengerRouteCallback;

    protected OkDriverPositionCallback mDriverPositionCallback;

    protected OkRoutTrackRequestListener mListener;

    /**
     * The context, map view and route options are not kept here; each subclass must use or store
     * them itself.
     */
    public AbsPassengerRouteManager(Context context, T absMapView, E mRouteOption) {

    }

    @Override
    public void setPassengerOverlayRouteCallback(OkPassengerRouteCallback callback) {
        mPassengerRouteCallback = callback;
    }

    @Override
    public void setDriverPositionCallback(OkDriverPositionCallback callback) {
        mDriverPositionCallback = callback;
    }

    @Override
    public void setRoutTrackRequestListener(OkRoutTrackRequestListener listener) {
        mListener = listener;
    }
}
