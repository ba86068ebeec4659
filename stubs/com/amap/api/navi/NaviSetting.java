// Stand-in for the AMap navigation settings: the online car hailing id.
package com.amap.api.navi;

public class NaviSetting {
    private String onlineCarHailingId;

    public void setOnlineCarHailingId(String id) {
        onlineCarHailingId = id;
    }
}
