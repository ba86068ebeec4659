// Stand-in for the AMap navigation page vehicle type.
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
