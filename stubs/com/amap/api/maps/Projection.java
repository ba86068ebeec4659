// Stand-in for the AMap SDK projection: linear lat/lng <-> screen sums around the camera target by zoom.
package com.amap.api.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.autonavi.amap.mapcore.StandIn;

public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point p) {
        CameraPosition c = map.getCameraPosition();
        Point o = map.centerPoint();
        double[] ll = StandIn.fromScreen(c.target.latitude, c.target.longitude, c.zoom, o.x, o.y, p.x, p.y);
        return new LatLng(ll[0], ll[1]);
    }

    public Point toScreenLocation(LatLng l) {
        CameraPosition c = map.getCameraPosition();
        Point o = map.centerPoint();
        double[] xy = StandIn.toScreen(c.target.latitude, c.target.longitude, c.zoom, o.x, o.y, l.latitude, l.longitude);
        return new Point((int) Math.round(xy[0]), (int) Math.round(xy[1]));
    }

    /** Offset in pixels of the point from the camera target. */
    public PointF toMapLocation(LatLng l) {
        Point p = toScreenLocation(l);
        Point o = map.centerPoint();
        return new PointF(p.x - o.x, p.y - o.y);
    }

    /** Screen pixels expressed in metres at the current camera. */
    public float toOpenGLWidth(int screenWidth) {
        return screenWidth * map.getScalePerPixel();
    }

    /** Bounds the map shows when the camera is at the centre with the given zoom. */
    public LatLngBounds getMapBounds(LatLng center, float zoom) {
        double w = map.width(), h = map.height();
        double[] sw = StandIn.fromScreen(center.latitude, center.longitude, zoom, w / 2, h / 2, 0, h);
        double[] ne = StandIn.fromScreen(center.latitude, center.longitude, zoom, w / 2, h / 2, w, 0);
        return new LatLngBounds(new LatLng(sw[0], sw[1]), new LatLng(ne[0], ne[1]));
    }
}
