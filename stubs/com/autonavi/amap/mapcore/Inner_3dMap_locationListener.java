// Stand-in for the AMap core location callback.
package com.autonavi.amap.mapcore;

public interface Inner_3dMap_locationListener {
    void onLocationChanged(Inner_3dMap_location location);
}
