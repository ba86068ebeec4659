/*
 * A trips list row: either a header row built from a flag and a title text, or a row that wraps
 * one TripsInnerBean.
 */
package com.valmetor.gbpassenger.trips.data;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.adpater.recycleradapter.entity.SectionEntity;

public class TripsSection extends SectionEntity<TripsInnerBean> implements NoProguard {

    public TripsSection(boolean isHeader, String header) {
        super(isHeader,header);
    }

    public TripsSection(TripsInnerBean t) {
        super(t);
    }
}
