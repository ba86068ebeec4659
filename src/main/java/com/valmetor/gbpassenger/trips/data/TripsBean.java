/*
 * Holds a list of trip entries tagged by source; getItemType returns source unchanged, so the item
 * type is whatever value was set, such as UNFINISHTRIPS or FINISHEDTRIPS.
 */
package com.valmetor.gbpassenger.trips.data;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.adpater.recycleradapter.entity.MultiItemEntity;

import java.util.List;

/**
 *        <pre>
 *      desc : 行程每条Item
 * </pre>
 */
public class TripsBean implements MultiItemEntity,NoProguard {
    public  static final int UNFINISHTRIPS=1;
    public  static final int FINISHEDTRIPS=2;
    public int source;
    public List<TripsInnerBean> list;

    @Override
    public int getItemType() {
        return source;
    }
}
