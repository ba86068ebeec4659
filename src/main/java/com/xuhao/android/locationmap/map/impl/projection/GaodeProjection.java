/*
 * Adapts an AMap map's projection to the shared projection interface, swapping between
 * latitude-first LatLng and longitude-first LngLat on each call.
 */
package com.xuhao.android.locationmap.map.impl.projection;

import android.graphics.Point;
import android.graphics.PointF;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo.LngLat;
import com.xuhao.android.locationmap.map.sdk.data.OkLngLatBounds;

public class GaodeProjection extends AbsProjection<AMap> {
    public GaodeProjection(AMap control) {
        super(control);
    }

    @Override
    public LngLat fromScreenLocation(Point paramPoint) {
        LatLng latLng = mCtrl.getProjection().fromScreenLocation(paramPoint);
        return new LngLat(latLng.longitude, latLng.latitude);
    }

    @Override
    public OkLngLatBounds getMapBounds(LngLat center, float zoomMeter) {
        // Asks the map for the bounds around the center at the given zoom distance, then copies
        // the southwest and northeast corners into an OkLngLatBounds in that order.
        LatLngBounds bounds = mCtrl.getProjection().getMapBounds(new LatLng(center.mLatitude, center.mLongitude), zoomMeter);
        OkLngLatBounds.Builder okBoundBuild = new OkLngLatBounds.Builder();
        okBoundBuild.setLngLatList(
                new LngLat(bounds.southwest.longitude, bounds.southwest.latitude),
                new LngLat(bounds.northeast.longitude, bounds.northeast.latitude)
        );
        return okBoundBuild.build();
    }

    @Override
    @Deprecated
    public PointF toMapLocation(LngLat paramLatLng) {
        // Delegates to the AMap projection's own map-location conversion and returns its point
        // unchanged.
        return mCtrl.getProjection().toMapLocation(new LatLng(paramLatLng.mLatitude, paramLatLng.mLongitude));
    }

    @Override
    public Point toScreenLocation(LngLat paramLatLng) {
        return mCtrl.getProjection().toScreenLocation(new LatLng(paramLatLng.mLatitude, paramLatLng.mLongitude));
    }

    @Override
    public float toOpenGLWidth(int screenWidth) {
        // Passes the pixel width straight to the AMap projection and returns its OpenGL-space
        // width.
        return mCtrl.getProjection().toOpenGLWidth(screenWidth);
    }
}
