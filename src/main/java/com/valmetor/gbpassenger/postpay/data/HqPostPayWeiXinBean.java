/*
 * Holds the WeChat pay parameters that post-pay receives as weixinMap; Gson fills each public
 * field under its own JSON name, and packageX under "package".
 */
package com.valmetor.gbpassenger.postpay.data;

import cn.xuhao.android.lib.NoProguard;

import com.google.gson.annotations.SerializedName;

/**
 * 后付费微信支付参数 (weixinMap)
 */
public class HqPostPayWeiXinBean implements NoProguard {
    public String appid;
    public String partnerid;
    public String prepayid;
    /** "package" is a Java keyword. */
    @SerializedName("package")
    public String packageX;
    public String noncestr;
    public String timestamp;
    public String sign;
}
