/*
 * Builds a map command and posts it on the default greenrobot EventBus for its subscribers. The
 * command holds an event type, start and end POIs, the bottom UI height, start-address and pickup
 * flags, and a delay. There are two static helpers: one takes any event type together with the
 * bottom height, and the other is fixed to the draw-circle code and takes a delay.
 */
package com.valmetor.gbpassenger.widget.map;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;

import org.greenrobot.eventbus.EventBus;

public class HqMapReceiverEventBusBean implements NoProguard {

    //事件类型
    public int eventType;
    //当前服务类型
    public int currentServiceType;
    //底部UI高度
    public int bottomHeight;
    //起点地址
    public PoiInfoBean mBeginPoiInfo;
    //终点地址
    public PoiInfoBean mEndPoiInfo;
    //起点是否是地址
    public boolean isStartAddress;
    //是否是接机
    public boolean pickUpFlag;
    //延时时间
    public int delayTime = 500;
    /**
     * Sets only the type, height and POIs. isStartAddress and pickUpFlag stay false,
     * currentServiceType stays 0 and delayTime keeps its 500 default.
     */
    public  static void sendHqMapReceiverEventBus(int bottomHeight, PoiInfoBean mBeginPoiInfo, PoiInfoBean mEndPoiInfo, int eventType) {
        HqMapReceiverEventBusBean hqMapReceiverEventBusBean = new HqMapReceiverEventBusBean();
        hqMapReceiverEventBusBean.eventType = eventType;
        hqMapReceiverEventBusBean.bottomHeight = bottomHeight;
        hqMapReceiverEventBusBean.mBeginPoiInfo = mBeginPoiInfo;
        hqMapReceiverEventBusBean.mEndPoiInfo = mEndPoiInfo;
        EventBus.getDefault().post(hqMapReceiverEventBusBean);
    }

    /**
     * bottomHeight stays 0 here, and the delay passed in replaces the 500 default.
     */
    public  static void sendHqMapDrawCircleEventBus( PoiInfoBean mBeginPoiInfo, PoiInfoBean mEndPoiInfo, int delayTime,
                                                    boolean isStartAddress) {
        HqMapReceiverEventBusBean hqMapReceiverEventBusBean = new HqMapReceiverEventBusBean();
        hqMapReceiverEventBusBean.eventType = HqMapEventEnumType.HQ_EVENT_TYPE_DRAW_CIRCLE_IN_MAP;
        hqMapReceiverEventBusBean.mBeginPoiInfo = mBeginPoiInfo;
        hqMapReceiverEventBusBean.mEndPoiInfo = mEndPoiInfo;
        hqMapReceiverEventBusBean.isStartAddress = isStartAddress;
        hqMapReceiverEventBusBean.delayTime = delayTime;
        EventBus.getDefault().post(hqMapReceiverEventBusBean);
    }
}
