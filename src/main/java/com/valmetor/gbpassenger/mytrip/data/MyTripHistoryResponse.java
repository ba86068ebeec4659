package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

/**
 * 类描述：历史行程请求bean
 *
 */

public class MyTripHistoryResponse implements NoProguard {
    /**
     * returnCode : 0
     * recordCount : 0
     * historyTripList : [{"bookingStartAddr":"test data","bookingEndAddr":"test data","bookingDate":"test data",
     * "status":0,"amount":"test data","orderId":"test data","orderNo":"test data","bookingPhone":"test data",
     * "actualPayAmount":"test data","cancelOrderPenalty":"test data","riderPhone":"test data","type":"test data",
     * "serviceType":0,"depositTotal":"test data","source":0}]
     */
    public int returnCode;
    /**
     * This is sent as its own value, and nothing here ties it to historyTripList.size().
     */
    public int recordCount;
    /**
     * This may be null rather than empty.
     */
    public List<MyTripData> historyTripList;
}
