/*
 * Describes one pay-option button: its label, icon, balance text, type, selection flags and the
 * pay-type bean behind it.
 */
package com.valmetor.gbpassenger.postpay.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * 支付订单列表
 *
 */

public class ButtonListBean implements NoProguard {
    //按钮的名称
    public String payName;
    //按钮的图标
    public int payIcon;
    //按钮的专车余额
    public String balanceFee;

    //按钮的类型 /
    public int type;
    //现金支付/余额支付按钮的标识位信息
    public boolean isSelected;
    //按钮的状态判断
    public boolean canSelected = true;

    public HqPostPayBean mHqPostPayBean;
}
