package com.talvirio.hqzx.pay.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * 支付查询状态
 */
public class SyPayResultBean implements NoProguard {
    /**
     * 支付状态
     */
    public String payStatus;

    /**
     * 支付金额
     */
    public String payAmt;
}
