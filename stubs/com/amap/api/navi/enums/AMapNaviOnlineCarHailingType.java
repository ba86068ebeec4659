// Stand-in for the AMap navigation online car hailing leg.
package com.amap.api.navi.enums;

public enum AMapNaviOnlineCarHailingType {
    NONE, PICKUP, TRANSPORT
}
