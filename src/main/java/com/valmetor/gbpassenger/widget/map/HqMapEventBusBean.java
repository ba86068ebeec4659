/*
 * Carries one map event as plain public fields: an event type code, the service type,
 * start-address and auto-snap flags, a picked POI and the current location.
 */
package com.valmetor.gbpassenger.widget.map;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

public class HqMapEventBusBean implements NoProguard {

    //事件类型
    public int eventType;
    //当前服务类型
    public int currentServiceType;
    //起点是否是地址
    public boolean isStartAddress;
    //是否是自动吸附的位置点
    public boolean isAutoAttract = false;
    //位置点
    public PoiInfoBean poiInfoBean;
    //当前位置
    public OkLocationInfo mCurrLocation;
}
