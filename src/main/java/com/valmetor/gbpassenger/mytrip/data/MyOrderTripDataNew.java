package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * 类描述：新请求订单状态接口数据
 *
 */

public class MyOrderTripDataNew implements NoProguard {

    /**
     * code : 0
     * msg : test data
     * data : {"superintendNo":"test data","poi":"test data","superintendUrl":"test data","isUseCoupons":"test data","payMessage":
     * "test data","password":"test data","carpoolMark":0,"carGroupId":"test data","photoUrl":"test data","order":
     * [{"orderId":"test data","orderNo":"test data","status":0,"orderType":0,"statusName":"test data","message":
     * "test data","bookingDate":"test data","cityId":"test data","serviceType":"test data","startAddr":"test data",
     * "poolingOrderNo":"test data"}],"toView":0,"carpoolingTrip":{"poolFriendNum":"test data","nodes":
     * [{"status":"test data","message":"test data","addressMessage":"test data","timeMessage":"test data","currentOrder":
     * "test data"}]}}
     */
    public String code;
    /**
     * code above is a String, unlike the int codes elsewhere, so compare it as text.
     */
    public String msg;
    /**
     * This reuses MyOrderTripData, so changes to that class change this response too.
     */
    public MyOrderTripData data;

}
