/*
 * Event payload naming which trip list to open by tripTypeId, with an optional phone or favorite
 * flag. Each constructor sets tripTypeId plus at most one extra, leaving the other at null or
 * false.
 */
package com.valmetor.gbpassenger.mytrip.eventbean;

import cn.xuhao.android.lib.NoProguard;

/**
 * @desc 行程订单列表 eventbus 跳转列表定义
 */
public class HqTripEventBean implements NoProguard {

    //0-全部 1-订单列表 2-历史行程
    //10-无行程兜底空页面
    public int tripTypeId;
    public String currPhone;
    public boolean isFavorite;

    public HqTripEventBean(int tripTypeId) {
        this.tripTypeId = tripTypeId;
    }

    public HqTripEventBean(int tripTypeId, boolean isFavorite) {
        this.tripTypeId = tripTypeId;
        this.isFavorite = isFavorite;
    }

    public HqTripEventBean(int tripTypeId, String currPhone) {
        this.tripTypeId = tripTypeId;
        this.currPhone = currPhone;
    }
}
