/*
 * Defines the integer codes 0 to 11 that map event beans put in their eventType field. It also
 * defines HqEventType, an IntDef annotation that lets lint check that an annotated int holds one
 * of these codes.
 */
package com.valmetor.gbpassenger.widget.map;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface HqMapEventEnumType {
    /**
     * With SOURCE retention the annotation is dropped at compile time, so nothing checks these
     * values at run time. The plain int eventType fields in the beans are not annotated with it. A
     * new code needs a value that no other code uses, and it must be added both here and as a
     * constant.
     */
    @IntDef({
            HQ_EVENT_TYPE_GEO_FAILED,
            HQ_EVENT_TYPE_GEO_SUCCEED,
            HQ_EVENT_TYPE_REGISTER_NEAR_CARS,
            HQ_EVENT_TYPE_DRAW_START_END_MARKER,
            HQ_EVENT_TYPE_CLEAR_START_END_MARKER,
            HQ_EVENT_TYPE_SEND_CURRENT_LOCATION,
            HQ_EVENT_TYPE_MOVE_MAP_TO_CENTER,
            HQ_EVENT_TYPE_UPDATE_START_ADDRESS,
            HQ_EVENT_TYPE_UPDATE_PICKUP_AIRPORT_STATUS,
            HQ_EVENT_TYPE_DRAW_CIRCLE_IN_MAP,
            HQ_EVENT_TYPE_LIMITED_ADDRESS,
            HQ_EVENT_TYPE_REQUEST_GEO
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface HqEventType {}
    int HQ_EVENT_TYPE_GEO_FAILED = 0;
    int HQ_EVENT_TYPE_GEO_SUCCEED = 1;
    int HQ_EVENT_TYPE_REGISTER_NEAR_CARS = 2;
    int HQ_EVENT_TYPE_DRAW_START_END_MARKER = 3;//绘制起点和终点的悬浮动画
    int HQ_EVENT_TYPE_CLEAR_START_END_MARKER = 4;//清除起点和终点的悬浮动画
    int HQ_EVENT_TYPE_SEND_CURRENT_LOCATION = 5;//发送一次我的位置的Location类
    int HQ_EVENT_TYPE_MOVE_MAP_TO_CENTER = 6;//地图移动到中心
    int HQ_EVENT_TYPE_UPDATE_START_ADDRESS = 7;//更新起点地址
    int HQ_EVENT_TYPE_UPDATE_PICKUP_AIRPORT_STATUS = 8;
    int HQ_EVENT_TYPE_DRAW_CIRCLE_IN_MAP = 9;
    int HQ_EVENT_TYPE_LIMITED_ADDRESS = 10;
    int HQ_EVENT_TYPE_REQUEST_GEO = 11;
}
