/*
 * Adapts a Baidu map polyline to IOkPolyline by forwarding each call to the wrapped object. Points
 * are copied between the SDK's LatLng and OkLocationInfo.LngLat by the two helpers at the end,
 * which reorder latitude and longitude and map null to null. Width and z-index are cut to int on
 * the way in, while the getters return what the SDK reports.
 */
package com.xuhao.android.locationmap.map.impl.polyline;

import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

import java.util.ArrayList;
import java.util.List;

/*
 *  百度Polyline对象
 */
public class BadiduPolyline extends AbsPolyline<Polyline> {

    public BadiduPolyline(Polyline polyline) {
        super(polyline);
    }

    @Override
    public int getColor() {
        return mPolyline.getColor();
    }

    @Override
    public List<OkLocationInfo.LngLat> getPoints() {
        ArrayList<OkLocationInfo.LngLat> list = new ArrayList<>();
        // A new list is built on each call, so edits to the result do not reach the line; a null
        // SDK point becomes a null entry.
        for (LatLng latLng : mPolyline.getPoints()) {
            OkLocationInfo.LngLat lngLat = getLngLat(latLng);
            list.add(lngLat);
        }
        return list;
    }

    @Override
    public float getWidth() {
        return mPolyline.getWidth();
    }

    @Override
    public float getZIndex() {
        return mPolyline.getZIndex();
    }

    @Override
    public boolean isVisible() {
        return mPolyline.isVisible();
    }

    @Override
    public void remove() {
        mPolyline.remove();
    }

    @Override
    public void setColor(int color) {
        mPolyline.setColor(color);
    }

    @Override
    public void setPoints(List<OkLocationInfo.LngLat> points) {
        // All points are converted first and the SDK gets them in one setPoints call; a null entry
        // becomes a null LatLng.
        ArrayList<LatLng> latLngs = new ArrayList<>();
        for (OkLocationInfo.LngLat lngLat : points) {
            latLngs.add(getLatLng(lngLat));
        }
        mPolyline.setPoints(latLngs);
    }

    @Override
    public void setVisible(boolean visible) {
        mPolyline.setVisible(visible);
    }

    @Override
    public void setWidth(float width) {
        // The cast drops the fraction: a width of 2.5 is set as 2.
        mPolyline.setWidth((int) width);
    }

    @Override
    public void setZIndex(float zIndex) {
        // Same cast as setWidth, so a z-index of 1.9 is set as 1.
        mPolyline.setZIndex((int) zIndex);
    }

    private OkLocationInfo.LngLat getLngLat(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        // LngLat is built longitude first and LatLng latitude first, hence the swapped argument
        // order here and in getLatLng.
        return new OkLocationInfo.LngLat(latLng.longitude, latLng.latitude);
    }

    protected LatLng getLatLng(OkLocationInfo.LngLat lngLat) {
        if (lngLat == null) {
            return null;
        }
        return new LatLng(lngLat.mLatitude, lngLat.mLongitude);
    }
}
