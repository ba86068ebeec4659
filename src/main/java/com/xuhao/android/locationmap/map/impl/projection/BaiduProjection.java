/*
 * Adapts a Baidu map's projection to the shared projection interface, converting between screen
 * pixels, Baidu LatLng values and the app's longitude-first LngLat type.
 */
package com.xuhao.android.locationmap.map.impl.projection;

import android.graphics.Point;
import android.graphics.PointF;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo.LngLat;
import com.xuhao.android.locationmap.map.sdk.data.OkLngLatBounds;

public class BaiduProjection extends AbsProjection<BaiduMap> {
    public BaiduProjection(BaiduMap control) {
        super(control);
    }

    @Override
    public LngLat fromScreenLocation(Point paramPoint) {
        LatLng latLng = mCtrl.getProjection().fromScreenLocation(paramPoint);
        // LngLat takes longitude first, while Baidu's LatLng keeps latitude and longitude as
        // separate fields, so the order is swapped here.
        return new LngLat(latLng.longitude, latLng.latitude);
    }

    @Override
    public OkLngLatBounds getMapBounds(LngLat center, float zoomMeter) {
        return null;
    }

    @Override
    public PointF toMapLocation(LngLat paramLatLng) {
        // Normalizes against the current map status, so the result changes as the map is panned or
        // zoomed.
        return mCtrl.getProjection().toOpenGLNormalization(new LatLng(paramLatLng.mLatitude, paramLatLng.mLongitude), mCtrl.getMapStatus());
    }

    @Override
    public Point toScreenLocation(LngLat paramLatLng) {
        return mCtrl.getProjection().toScreenLocation(new LatLng(paramLatLng.mLatitude, paramLatLng.mLongitude));
    }

    @Override
    public float toOpenGLWidth(int screenWidth) {
        return 0;
    }
}
