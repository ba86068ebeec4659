// Stand-in for the Baidu SDK projection: linear lat/lng <-> screen sums around the camera target by zoom.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.PointF;

import com.autonavi.amap.mapcore.StandIn;
import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point p) {
        MapStatus s = map.getMapStatus();
        double[] ll = StandIn.fromScreen(s.target.latitude, s.target.longitude, s.zoom, s.targetScreen.x,
                s.targetScreen.y, p.x, p.y);
        return new LatLng(ll[0], ll[1]);
    }

    public Point toScreenLocation(LatLng l) {
        MapStatus s = map.getMapStatus();
        double[] xy = StandIn.toScreen(s.target.latitude, s.target.longitude, s.zoom, s.targetScreen.x,
                s.targetScreen.y, l.latitude, l.longitude);
        return new Point((int) Math.round(xy[0]), (int) Math.round(xy[1]));
    }

    /** Position relative to the camera target, scaled to -1..1 across the screen. */
    public PointF toOpenGLNormalization(LatLng l, MapStatus s) {
        double[] xy = StandIn.toScreen(s.target.latitude, s.target.longitude, s.zoom, 0, 0, l.latitude, l.longitude);
        return new PointF((float) (2 * xy[0] / map.width()), (float) (-2 * xy[1] / map.height()));
    }
}
