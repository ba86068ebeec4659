/*
 * Parameters for the order-hint request. FloatTipsPresenter posts each field under the same name.
 */
package com.valmetor.gbpassenger.home.airport.activies.data;

import cn.xuhao.android.lib.NoProguard;

public class RequestOrderHintBean implements NoProguard {

    public String token;
    public String clientType;
    public String orderNo;
    public String payAmt;
    public String userId;
    public String userPhone;
    public int serviceType;
    public int userType;
    public String bookingEndAddr;// 目的地
    public int payFlag;


}
