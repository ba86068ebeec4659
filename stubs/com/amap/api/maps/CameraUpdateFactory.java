// Stand-in for the AMap SDK camera change factory.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Each update is a function of the map and the current camera that AMap applies at once. Bounds
 * fits therefore use the view's size at that moment, or the default size before layout.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }


    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate((m, c) -> new CameraPosition(target, c.zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate changeLatLng(LatLng target) {
        return newLatLng(target);
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate((m, c) -> new CameraPosition(target, m.clampZoom(zoom), c.tilt, c.bearing));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((m, c) -> new CameraPosition(c.target, m.clampZoom(zoom), c.tilt, c.bearing));
    }



    /** Moves the view by a pixel offset: the point that was at centre + (x, y) becomes the centre. */
    public static CameraUpdate scrollBy(final float x, final float y) {
        return new CameraUpdate((m, c) -> {
            Point center = m.centerPoint();
            LatLng t = m.getProjection().fromScreenLocation(new Point(Math.round(center.x + x), Math.round(center.y + y)));
            return new CameraPosition(t, c.zoom, c.tilt, c.bearing);
        });
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds b, int padding) {
        return newLatLngBoundsRect(b, padding, padding, padding, padding);
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds b, final int width, final int height, final int padding) {
        return new CameraUpdate((m, c) -> m.fit(b, width - 2 * padding, height - 2 * padding, c));
    }

    public static CameraUpdate newLatLngBoundsRect(final LatLngBounds b, final int left, final int right,
                                                   final int top, final int bottom) {
        return new CameraUpdate((m, c) -> m.fit(b, m.width() - left - right, m.height() - top - bottom, c));
    }
}
