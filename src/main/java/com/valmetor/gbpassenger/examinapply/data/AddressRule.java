package com.valmetor.gbpassenger.examinapply.data;

import cn.xuhao.android.lib.NoProguard;

/**
 *
 * @desc    地址功能条件.
 *
 */
public class AddressRule implements NoProguard {
    /**
     * 城市
     */
    public int cityLimit;

    /**
     * 线路
     */
    public int lineLimit;
}
