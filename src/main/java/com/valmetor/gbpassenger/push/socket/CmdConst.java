/*
 * Numeric command codes for the push socket. Outgoing requests return them from getCmd or
 * getModule (HEART_BEAT, CONFIRM_MESSAGES, DRIVER_LOCATION, MAP_POP, NEARBY_CAR). The cmd read
 * from each incoming frame into ResponseStruct is an int of the same kind, to be compared against
 * these codes. Codes are grouped by meaning rather than by value, so declaration order says
 * nothing about the numbers. Every value here is distinct, and a new code must keep that so one
 * number keeps one meaning.
 */
package com.valmetor.gbpassenger.push.socket;

/**
 * 命令集合
 */
public interface CmdConst {

    /**
     * 服务器返回的错误信息
     */
    int LOGIN_FAIL = 13;
    /**
     * 服务器返回登录成功消息
     */
    int LOGIN_SUCCESS = 54;
    /**
     * 心跳，发送登录信息
     */
    int HEART_BEAT = 14;

    /**
     * 有消息时的提示
     */
    int SHOW_CAR = 2;
    /**
     * 盈单信息通知
     */
    int BUS_ORDER_STATUS = 7010;
    /**
     * 获取首页的附近地图上的小车
     */
    int NEARBY_CAR = 5001;
    /**
     * 司机实时位置推送
     */
    int DRIVER_LOCATION = 5002;
    /**
     * 订单已绑司机成功推送
     */
    int ORDER_BINDING_SUCCESS = 5003;
    /**
     * 推单十分钟之内,实时更新司机数量
     */
    int ORDER_PUSH_DRIVER_COUNT = 5004;
    /**
     * 订单取消推送
     */
    int ORDER_CANCEL = 5005;
    /**
     * 踢下线
     */
    int FORCE_OFFLINE = 5007;
    /**
     * 推送消息
     */
    int PUSH_MESSAGE = 5008;
    /**
     * 多日租订单状态
     */
    int SEVERAL_DAYS_ORDER_BINDING_SUCCESS = 5009;
    /**
     * 【推送】订单状态通知
     */
    int ORDER_STATUS = 5010;

    /**
     * 抢单订单移除_新
     */
    int ORDER_POOL = 5011;
    /**
     * 推送结果查询
     */
    int ALLOCATE_RESULT = 5012;
    /**
     * 首页气泡更新，优惠券
     */
    int HOME_COUPON_UPDATE = 5013;
    /**
     * 位置心跳通道
     */
    int LOCATION_HEART_BEAT = 5014;
    /**
     * 首页气泡更新,申请信息
     */
    int HOME_APPLY_UPDATE = 5016;
    /**
     * 新开抢单订单推送
     */
    int NEW_ORDER_POOL = 5018;
    /**
     * 地图气泡
     */
    int MAP_POP = 5021;
    /**
     * 托管单号推送
     */
    int CIP_NUMBER = 5022;
    /**
     * 拼车,行程结束后推送行程完成
     */
    int ORDER_CARPOOLING_TRIP_INFO = 5050;
    /**
     * 拼车乘客取消推送司机
     */
    int ORDER_DRIVER_CANCEL = 5030;
    /**
     * 拼车客服取消推送有司机
     */
    int ORDER_SERVICE_CANCEL_HAS_DRIVER_CARPOOL = 5026;
    /**
     * 拼车客服取消推送无司机
     */
    int ORDER_SERVICE_CANCEL_NO_DRIVER_CARPOOL = 5027;

    /**
     * 拼车超过30分钟无人接单推送
     */
    int ORDER_TIMEOUT_CANCEL_CARPOOL = 5023;
    /**
     * 推送新类型拼车订单状态
     */
    int ORDER_STATUS_CARPOOL = 2582;
    /**
     * 拼车取消再来一单入口推送
     */
    int ORDER_CANCEL_CARPOOL_PASSENGER = 2580;
    /**
     * 拼车取消再来一单入口终点修改推送
     */
    int ORDER_CANCEL_CARPOOL = 2581;

    /**
     * 普通消息确认回执cmd
     */
    int CONFIRM_MESSAGES = 313;

    /**
     * Still part of the same set of distinct numbers, so no other constant may reuse 57.
     */
    int REDIRECT = 57;
    /**
     * 注册心跳
     */
    int REGISTER_REQUEST = 17;
    /**
     * 反注册心跳
     */
    int UNREGISTER_REQUEST = 18;
    /**
     * 注册回执
     */
    int REGISTER_RESPONSE = 800;
    /**
     * 反注册回执
     */
    int UNREGISTER_RESPONSE = 801;
}
