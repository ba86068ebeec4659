/*
 * Manages the passenger-side route display by building the Baidu or Gaode implementation for the
 * current OkMap policy and forwarding every call to it unchanged. The constructor ties the
 * implementation to the AbsMapView inside the given OkMapView and to provider-specific overlay
 * options. The view, the options and OkMap's policy must therefore all belong to the same
 * provider. Handing the instance to OkMapView.setPassengerRouteManager lets that view destroy it
 * during its own onDestroy.
 */
package com.xuhao.android.locationmap.map.sdk;

import android.content.Context;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.impl.maps.BaiduMapView;
import com.xuhao.android.locationmap.map.impl.maps.GaodeMapView;
import com.xuhao.android.locationmap.map.impl.passengerroute.BaiduPassengerRouteManager;
import com.xuhao.android.locationmap.map.impl.passengerroute.GaodePassengerRouteManager;
import com.xuhao.android.locationmap.map.impl.passengerroute.routeoverlayoptions.BaiduRouteOverlayOptions;
import com.xuhao.android.locationmap.map.impl.passengerroute.routeoverlayoptions.GaodeRouteOverlayOptions;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarker;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkPassengerRouteManager;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkPassengerSelectRouteManager;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkRouteOverlayOptions;

import java.util.List;

public class OkPassengerRouteManager implements IOkPassengerRouteManager {

    private IOkPassengerRouteManager mOkPassengerRouteManager;

    public OkPassengerRouteManager(Context context, OkMapView okMapView, IOkRouteOverlayOptions options) {
        // The policy is read again here rather than taken from the view. Both read
        // OkMap.okMapOptions, so they match unless the options were replaced between the two
        // constructions through setIsInit(false) and a new initialize. For example, overlay
        // options made for BAIDU passed in while the policy is GAODE throw a ClassCastException at
        // the cast below.
        switch (OkMap.okMapOptions.getMapPolicy()) {
            case BAIDU:
                // Both casts throw ClassCastException when the view or the options were made for
                // the other provider.
                mOkPassengerRouteManager = new BaiduPassengerRouteManager(context, (BaiduMapView) okMapView.getMapView(),
                        (BaiduRouteOverlayOptions) options);
                break;
            case GAODE:
                mOkPassengerRouteManager = new GaodePassengerRouteManager(context, (GaodeMapView) okMapView.getMapView(),
                        (GaodeRouteOverlayOptions) options);
                break;
        }
    }

    @Override
    public void setPickUpOrderProperty(String mainOrderId, String orderId, OkLocationInfo.LngLat start, OkLocationInfo.LngLat end) {
        mOkPassengerRouteManager.setPickUpOrderProperty(mainOrderId, orderId, start, end);
    }

    @Override
    public void setNormalOrderProperty(String orderId, OkLocationInfo.LngLat start, OkLocationInfo.LngLat end) {
        mOkPassengerRouteManager.setNormalOrderProperty(orderId, start, end);
    }

    @Override
    public void setOrderState(int state) {
        mOkPassengerRouteManager.setOrderState(state);
    }

    @Override
    public void updateInfoWindow(float distance, long time, float cost) {
        mOkPassengerRouteManager.updateInfoWindow(distance, time, cost);
    }

    @Override
    public void setPassengerOverlayRouteCallback(OkPassengerRouteCallback callback) {
        mOkPassengerRouteManager.setPassengerOverlayRouteCallback(callback);
    }

    @Override
    public IOkMarker getStartPointMarker() {
        return mOkPassengerRouteManager.getStartPointMarker();
    }

    @Override
    public IOkMarker getEndPointMarker() {
        return mOkPassengerRouteManager.getEndPointMarker();
    }

    @Override
    public IOkMarker getCarMarker() {
        return mOkPassengerRouteManager.getCarMarker();
    }

    @Override
    public long getInfoWindowUpdateTime() {
        return mOkPassengerRouteManager.getInfoWindowUpdateTime();
    }

    /**
     * OkMapView.onDestroy calls this for a manager registered with setPassengerRouteManager.
     */
    @Override
    public void destroy() {
        mOkPassengerRouteManager.destroy();
    }

    @Override
    public void setDriverPositionCallback(OkDriverPositionCallback driverPositionCallback) {
        mOkPassengerRouteManager.setDriverPositionCallback(driverPositionCallback);
    }

    @Override
    public void setPassengerPosition(OkLocationInfo.LngLat lngLat) {
        mOkPassengerRouteManager.setPassengerPosition(lngLat);
    }

    @Override
    public void setRoutTrackRequestListener(OkRoutTrackRequestListener okRoutTrackRequestListener) {
        mOkPassengerRouteManager.setRoutTrackRequestListener(okRoutTrackRequestListener);
    }

    /**
     * The value is passed through without checks, so zero or negative intervals reach the
     * implementation as given.
     */
    @Override
    public void setRefreshTrackInterval(int second) {
        mOkPassengerRouteManager.setRefreshTrackInterval(second);
    }

    @Override
    public void setDownmodeTryLimit(int downmodeTryLimit) {
        mOkPassengerRouteManager.setDownmodeTryLimit(downmodeTryLimit);
    }

    @Override
    public void setRefreshTrafficInterval(int second) {
        mOkPassengerRouteManager.setRefreshTrafficInterval(second);
    }

    @Override
    public void changeEndPosition(OkLocationInfo.LngLat endPoint) {
        mOkPassengerRouteManager.changeEndPosition(endPoint);
    }

    @Override
    public void setWayPoints(List<OkLocationInfo.LngLat> wayPoints) {
        mOkPassengerRouteManager.setWayPoints(wayPoints);
    }

    @Override
    public IOkPassengerSelectRouteManager getSelectRouteManager() {
        return mOkPassengerRouteManager.getSelectRouteManager();
    }
}
