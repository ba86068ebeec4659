// Stand-in for the AMap navigation page callback.
package com.amap.api.navi;

public interface INaviInfoCallback {
    /** The page could not plan a route to its end. */
    void onCalculateRouteFailure(int errorCode);
}
