/*
 * Holds the reply to a bus trip cancellation: code and msg report the call, and data wraps one
 * entity with the penalty details. Every class here implements NoProguard and Serializable.
 */
package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

import java.io.Serializable;

/**
 * 取消巴士行程返回值
 */
public class BusCancelOrderDamageResponse implements NoProguard, Serializable {
    public String msg;
    public int code;
    public DataEntity data;

    public static class DataEntity implements NoProguard, Serializable {
        public CancelOrderDamageEntity cancelOrderDamage;

    }
    public static class CancelOrderDamageEntity implements NoProguard, Serializable{
           public int groupId;//分组id
           public long bookingUseDate;//规定服务开始时间（时间戳）
           /**
            * Penalty kept as text, not a number.
            */
           public String cancelDamageAmount;//违约金
           public int cityId;//城市id
           public String orderDamageMsg;
           public int orderPayStauts;
           public int serviceTypeId;
    }
}
