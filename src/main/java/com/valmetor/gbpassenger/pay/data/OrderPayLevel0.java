/*
 * Models a top-level row of an expandable payment list: a description and a value as styled text,
 * each with a bold flag and a color. It owns OrderPayLevel1 rows as its expandable children. Level
 * 0 and item type 0 set it apart from those child rows, which report type 1.
 */
package com.valmetor.gbpassenger.pay.data;

import android.text.Spannable;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.adpater.recycleradapter.entity.AbstractExpandableItem;
import com.valmetor.gbpassenger.adpater.recycleradapter.entity.MultiItemEntity;

public class OrderPayLevel0 extends AbstractExpandableItem<OrderPayLevel1> implements MultiItemEntity, NoProguard {
    public Spannable desc;
    public Spannable para;
    public boolean descIsBold;
    public int descColor;

    public boolean paraIsBold;
    public int paraColor;


    @Override

    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public String toString() {
        return "OrderPayLevel0{" +
                "desc=" + desc +
                ", para=" + para +
                ", descIsBold=" + descIsBold +
                ", descColor=" + descColor +
                ", paraIsBold=" + paraIsBold +
                ", paraColor=" + paraColor +
                '}';
    }
}
