/*
 * Response carrying real-name and filing states, a supervised amount, switch and binding flags,
 * tips and a real-name link.
 */
package com.valmetor.gbpassenger.myaccount.data;

import cn.xuhao.android.lib.NoProguard;

public class RechargeStateResponse implements NoProguard{
    public int returnCode;
    public String msg;
    public String realName;
    public String superviseAmount;//风控金额
    public int switchStatus;
    public String kindlyTips;
    public int realStatus;//报备状态
    public int isBind;
    public String realNameUrl;
    public int flag; //1，表示已经实名认证 2 表示报备成功 0 表示实名认证与报备成功都未通过
}
