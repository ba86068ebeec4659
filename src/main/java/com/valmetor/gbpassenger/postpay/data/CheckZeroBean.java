package com.valmetor.gbpassenger.postpay.data;

import cn.xuhao.android.lib.NoProguard;

/**
 专车的状态返回值
 */
public class CheckZeroBean implements NoProguard {
    //1为中奖
    public int isWin;
}
