// Stand-in for the AMap SDK utilities: real haversine sums.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.autonavi.amap.mapcore.StandIn;

public final class AMapUtils {
    private AMapUtils() {
    }

    /** Straight-line distance in metres. */
    public static float calculateLineDistance(LatLng a, LatLng b) {
        if (a == null || b == null) {
            return 0;
        }
        return (float) StandIn.distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }

}
