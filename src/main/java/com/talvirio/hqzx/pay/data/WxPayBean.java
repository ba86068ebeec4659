package com.talvirio.hqzx.pay.data;

import cn.xuhao.android.lib.NoProguard;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付信息 (wxMap of the prepayment reply)
 */
public class WxPayBean implements NoProguard {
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
