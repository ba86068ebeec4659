/*
 * Fills the passenger route interface for the Baidu map without drawing anything: every setter has
 * an empty body, the marker and select-manager getters return null, and getInfoWindowUpdateTime
 * returns 0. Only the inherited route callback and listener setters store anything, and
 * setDriverPositionCallback is overridden here with an empty body.
 */
package com.xuhao.android.locationmap.map.impl.passengerroute;

import android.content.Context;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.impl.maps.BaiduMapView;
import com.xuhao.android.locationmap.map.impl.passengerroute.routeoverlayoptions.BaiduRouteOverlayOptions;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarker;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkPassengerSelectRouteManager;

import java.util.List;

//TODO Baidu 乘客端轨迹绘制
public class BaiduPassengerRouteManager extends AbsPassengerRouteManager<BaiduMapView, BaiduRouteOverlayOptions> {

    /**
     * The base constructor discards all three arguments, so nothing from them is retained.
     */
    public BaiduPassengerRouteManager(Context context, BaiduMapView absMapView, BaiduRouteOverlayOptions mRouteOption) {
        super(context, absMapView, mRouteOption);

    }

    @Override
    public void setPickUpOrderProperty(String originOrderId, String orderId, OkLocationInfo.LngLat startPosition, OkLocationInfo.LngLat endPosition) {

    }

    @Override
    public void setNormalOrderProperty(String orderId, OkLocationInfo.LngLat startPosition, OkLocationInfo.LngLat endPosition) {

    }

    @Override
    public void setOrderState(int status) {

    }

    @Override
    public void updateInfoWindow(float remainingDistance, long estimatedTime, float cost) {

    }

    @Override
    public IOkMarker getStartPointMarker() {
        // Returns null, as do the end point, car marker and select manager getters; callers must
        // null-check before using the result.
        return null;
    }

    @Override
    public IOkMarker getEndPointMarker() {
        return null;
    }

    @Override
    public IOkMarker getCarMarker() {
        return null;
    }

    @Override
    public IOkPassengerSelectRouteManager getSelectRouteManager() {
        return null;
    }

    @Override
    public long getInfoWindowUpdateTime() {
        // Always 0 for this map.
        return 0;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void setRefreshTrackInterval(int seconds) {

    }

    @Override
    public void setDownmodeTryLimit(int seconds) {

    }

    @Override
    public void setRefreshTrafficInterval(int seconds) {

    }

    @Override
    public void changeEndPosition(OkLocationInfo.LngLat endPosition) {

    }

    @Override
    public void setWayPoints(List<OkLocationInfo.LngLat> wayPoints) {

    }

    /**
     * Does not call super, so mDriverPositionCallback stays null for this class even after a
     * callback is passed.
     */
    @Override
    public void setDriverPositionCallback(OkDriverPositionCallback callback) {

    }

    @Override
    public void setPassengerPosition(OkLocationInfo.LngLat position) {
        //乘客端设置乘客位置
    }
}
