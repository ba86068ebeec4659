/*
 * Models a payment result as parsed from JSON. A code and message envelope wraps data holding the
 * order id, number and amount, plus a payInfo with the channel's status. The payInfo also has two
 * channel maps, aliMap and wxMap, each carrying the fields for one payment channel.
 */
package com.valmetor.gbpassenger.home.data;

import cn.xuhao.android.lib.NoProguard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusOrderResult implements NoProguard, Serializable {

    public int code;
    public String msg;
    public PayResultEntity data;

    public static class PayResultEntity implements NoProguard, Serializable {

        public String orderId;
        public String orderNo;
        public String payAmt;
        public int serviceTypeId;
        public int payCode;
        public PayInfoEntity payInfo;
    }

    public static class PayInfoEntity implements NoProguard, Serializable {

        public int channelCode;
        public String rtnResult;
        public String payStatus;
        public String serverDate;
        public AliPayMapEntity aliMap;
        public WxPayMapEntity wxMap;
    }

    public static class AliPayMapEntity implements NoProguard, Serializable {

        public String aliPayOrderNo;
        public String callBackUrl;
    }

    public static class WxPayMapEntity implements NoProguard, Serializable {

        public String appid;
        public String partnerid;
        public String prepayid;
        /**
         * Maps the JSON key package, which is a reserved word in Java and cannot be a field name.
         */
        @SerializedName("package")
        public String packageX;
        public String noncestr;
        public String timestamp;
        public String sign;
        public String payOrderNo;
    }
}
