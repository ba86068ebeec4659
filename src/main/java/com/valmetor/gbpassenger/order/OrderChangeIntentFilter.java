/*
 * Collects string constants that name order events: state changes, finished-service evaluations
 * and cancellations for normal, daily and several-day orders and for daily and several-day child
 * orders. It also holds keys for post-payment, bill appeal feedback, praise updates and payment
 * method updates. The class has no state and no methods; it exists only for its public static
 * final String fields. Each value is the literal that other code compares against, so changing a
 * value changes the key itself, while renaming a constant does not.
 */
package com.valmetor.gbpassenger.order;

/**
 * Most values are the constant name in lower case, but not all: ORDER_BILL_ARGUMENT_FEEDBACK holds
 * order_argument_feedback, so look up the literal rather than deriving it from the name.
 */
public class OrderChangeIntentFilter {


    /**
     * 用于通知接单模式状态发生改变
     */
    public static final String NORMAL_ORDER_CHANGE = "normal_order_change";

    /**
     * 用于通知日租模式状态发生改变
     */
    public static final String DAILY_ORDER_CHANGE = "daily_order_change";

    /**
     * 用于通知多日租模式状态发生改变
     */
    public static final String SEVERAL_DAYS_ORDER_CHANGE = "several_days_order_change";

    /**
     * 用于通知日租子订单状态发生改变
     */
    public static final String DAILY_CHILD_ORDER_CHANGE = "daily_child_order_change";

    /**
     * 用于通知多日租子订单状态发生改变
     */
    public static final String SEVERAL_DAYS_CHILD_ORDER_CHANGE = "several_days_child_order_change";

    /**
     * 用于通知用户结束服务常规订单评价完成
     */
    public static final String NORMAL_ORDER_EVALUATION = "normal_order_evaluation";

    /**
     * 用于通知用户结束服务日租单评价完成
     */
    public static final String DAILY_ORDER_EVALUATION = "daily_order_evaluation";

    /**
     * 用于通知用户结束服务多日租评价完成
     */
    public static final String SEVERAL_DAYS_ORDER_EVALUATION = "several_days_order_evaluation";

    /**
     * 用于通知用户结束服务日租子订单评价完成
     */
    public static final String DAILY_CHILD_ORDER_EVALUATION = "daily_child_order_evaluation";

    /**
     * 用于通知用户结束服务多日租子订单评价完成
     */
    public static final String SEVERAL_DAYS_CHILD_ORDER_EVALUATION = "several_days_child_order_evaluation";


    /**
     * 用于通知用户任意已经接单的订单被取消
     */
    public static final String NORMAL_ORDER_CANCLE = "normal_order_cancle";

    /**
     * 用于通知用户日租订单已经被取消
     */
    public static final String DAILY_ORDER_CANCLE = "daily_order_cancle";

    /**
     * 用于通知用户多日租订单已经被取消
     */
    public static final String SEVERAL_DAYS_ORDER_CANCLE = "several_days_order_cancle";

    /**
     * 用于通知用户日租订单子订单已经被取消
     */
    public static final String DAILY_CHILD_ORDER_CANCLE = "daily_child_order_cancle";

    /**
     * 用于通知用户多日租订单子订单已经被取消
     */
    public static final String SEVERAL_DAYS_CHILD_ORDER_CANCLE = "several_days_child_order_cancle";

    /**
     * 后付费
     */
    public static final String POST_PAY = "post_pay";

    /**
     * 用于提交申诉完成后，通知账单页面更新视图
     */
    public static final String ORDER_BILL_ARGUMENT_FEEDBACK = "order_argument_feedback";

    /**
     * 用于通知订单列表点赞成功后更新点赞状态
     */
    public static final String COMPLETE_ORDER_PRAISE_CHANGED = "complete_order_praise_changed";

    /**
     * 用于通知订单列表切换支付方式后更新支付方式
     */
    public static final String COMPLETE_ORDER_PAY_STATUS_CHANGED = "complete_order_pay_status_changed";
}
