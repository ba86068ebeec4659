/*
 * Collects order cancel-reason codes as seventeen public string constants with distinct values,
 * plus CancelType, a source-retained annotation with no members that the compiler drops after
 * compiling.
 */
package com.valmetor.gbpassenger.home;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Only holds constants. It has no instance state or methods.
 */
public class OrderCancelType {
    /**
     * Each constant's describing comment sits on the line below it, not above. The codes are
     * strings, so compare them with equals rather than ==.
     */
    public static final String ORDERR_ESULT_NOT_ACCRPT="13";
    //13 订单结果未接收完成
    public static final String TIME_OUT="11";
    //11 乘客超时未上车
    public static final String CANCEL_BY_USER_CLICK_ACTIO="12";
    //12乘客主动取消手动点击
    public static final String ORDER_POOL_CLICK_CANCEL="7";
    //7订单池取消
    public static final String CURRENT_TRIP_CANCEL_ORDER_FEE="33";
    //33 本次出行取消费
    public static final String CURRENT_TRIP_CANCEL_ORDER="14";
    // 14 本次出行取消
    public static final String DAILY_HAS_ORDER_CANCEL="27";
    //27 有用车状态取消
    public static final String DAILY_ORDER_ABANDON="26";
    //26 待超时取消
    public static final String NO_IDLE_DRIVER="19";
    //19 找不到司机
    public static final String DISPATCH_CAR_FAIL="20";
    //20 调度失败
    public static final String DAILY_ORDER_CANCEL="25";
    //25 日租取消
    public static final String DAILY_CANCEL_ORDER_FEE="29";
    //29 日租取消费
    public static final String DAILY_NO_CANCEL_ORDER_FEE="28";
    //28 无用车状态取消
    public static final String CAR_POOL_CANCEL_BY_USER_CLICK_ACTIO="852";
    //852拼车取消
    public static final String CAR_POOL_CURRENT_TRIP_CANCEL_BY_USER_CLICK_ACTIO="850";
    //850拼车本次出行取消
    public static final String ORDER_POOL_CANCEL="600";
    //600 拼车订单池取消
    public static final String CANCEL_BY_USER_CHANGE_DISPATCH="15";
    //15 修改调度类型取消
    @Retention(RetentionPolicy.SOURCE)
    public @interface CancelType{

    }
}
