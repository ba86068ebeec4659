package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * 类描述：车主开启播放录音开关返回的bean
 *
 */
public class CurrentTripOrderStatusBean implements NoProguard {

    /**
     * message : test data
     * payFlag : test data
     * orderNo : test data
     * status : test data
     * orderId : test data
     */
    public String message;
    public String payFlag;
    public String orderNo;
    /**
     * status is an int although the sample shows text.
     */
    public int status;
    public String orderId;
    public String cityId;
    public String newsTime;
    public String password;
    public String payer;
    public String bookingDate;
    public String automaticMessage;
    /**
     * This defaults to 0, which reads as the user's own order.
     */
    public int isOrderOthers;// 0 自己下的单 1 帮别人下的单
}
