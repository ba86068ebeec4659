// Stand-in for the AMap SDK spatial sums: nearest point of a line to a point.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;
import com.autonavi.amap.mapcore.StandIn;

import java.util.List;

public final class SpatialRelationUtil {
    private SpatialRelationUtil() {
    }

    /** Nearest point to {@code p} on the line; first is the index of its segment's start, or null. */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> line, LatLng p) {
        if (line == null || line.isEmpty() || p == null) {
            return null;
        }
        int bestIdx = 0;
        LatLng best = line.get(0);
        double bestD = Double.MAX_VALUE;
        for (int i = 0; i < line.size(); i++) {
            LatLng a = line.get(i), b = i + 1 < line.size() ? line.get(i + 1) : a;
            double cos = Math.cos(Math.toRadians(p.latitude));
            double ax = a.longitude * cos, ay = a.latitude, bx = b.longitude * cos, by = b.latitude;
            double px = p.longitude * cos, py = p.latitude, dx = bx - ax, dy = by - ay;
            double t = dx == 0 && dy == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / (dx * dx + dy * dy)));
            LatLng q = new LatLng(ay + t * dy, (ax + t * dx) / cos);
            double d = StandIn.distance(p.latitude, p.longitude, q.latitude, q.longitude);
            if (d < bestD) {
                bestD = d;
                best = q;
                bestIdx = i;
            }
        }
        return new Pair<>(bestIdx, best);
    }

    /** As above; the travel bearing and its tolerance are not needed for a straight-line world. */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> line, LatLng p, float bearing,
                                                                 double tolerance) {
        return calShortestDistancePoint(line, p);
    }
}
