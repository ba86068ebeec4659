/*
 * Payment order parameters returned by the server, including app id and key, partner and prepay
 * ids, nonce, timestamp, sign and package, plus status fields.
 */
package com.valmetor.gbpassenger.myaccount.data;

import cn.xuhao.android.lib.NoProguard;

import com.google.gson.annotations.SerializedName;

public class WXPayBean implements NoProguard {

    public String returnCode;
    public String msg;
    public String appkey;
    public String sign;
    public String noncestr;
    public String timestamp;
    public String partnerid;
    public String prepayid;
    public String payOrderNo;
    /**
     * The JSON key "package" maps to packageX, because package is a reserved word in Java.
     */
    @SerializedName("package")
    public String packageX;
    public String appid;
    public int code;
}
