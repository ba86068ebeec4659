// Stand-in for the Baidu SDK camera change factory.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newLatLng(final LatLng t) {
        return new MapStatusUpdate((m, c) -> m.status(t, c.zoom));
    }

    public static MapStatusUpdate newLatLngZoom(final LatLng t, final float zoom) {
        return new MapStatusUpdate((m, c) -> m.status(t, zoom));
    }

    public static MapStatusUpdate zoomTo(final float zoom) {
        return new MapStatusUpdate((m, c) -> m.status(c.target, zoom));
    }

    /** The point at centre + (x, y) becomes the centre. */
    public static MapStatusUpdate scrollBy(final int x, final int y) {
        return new MapStatusUpdate((m, c) -> m.status(m.getProjection().fromScreenLocation(
                new Point(c.targetScreen.x + x, c.targetScreen.y + y)), c.zoom));
    }

    public static MapStatusUpdate newLatLngBounds(final LatLngBounds b) {
        return new MapStatusUpdate((m, c) -> m.fit(b, m.width(), m.height()));
    }

    public static MapStatusUpdate newLatLngBounds(final LatLngBounds b, final int width, final int height) {
        return new MapStatusUpdate((m, c) -> m.fit(b, width, height));
    }
}
