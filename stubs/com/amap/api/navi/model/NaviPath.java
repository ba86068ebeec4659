// Stand-in for the AMap navigation alternative path wrapper.
package com.amap.api.navi.model;

public class NaviPath {
    public AMapNaviPath amapNaviPath;

    public long getPathId() {
        return amapNaviPath == null ? 0 : amapNaviPath.getPathid();
    }
}
