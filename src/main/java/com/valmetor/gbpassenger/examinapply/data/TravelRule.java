package com.valmetor.gbpassenger.examinapply.data;

import cn.xuhao.android.lib.NoProguard;

/**
 *
 * @desc    行程功能条件.
 *
 */
public class TravelRule implements NoProguard {
    /** 开始城市编号
     * 申请城市规则
     */
    public String startCityId;
    /** 结束城市编号
     *  申请城市规则
     */
    public String endCityId;
    /**
     * 开始时间
     */
    public String startDay;
    /**
     * 结束时间
     */
    public String endDay;



}
