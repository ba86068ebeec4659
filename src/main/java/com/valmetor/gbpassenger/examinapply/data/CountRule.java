package com.valmetor.gbpassenger.examinapply.data;

import cn.xuhao.android.lib.NoProguard;

/**
 *
 * @desc    次数功能条件.
 *
 */
public class CountRule implements NoProguard {
    /**
     * 次数
     */
    public String count;

}
