/*
 * Models a child row under an OrderPayLevel0 group, with the same styled description, value, bold
 * flags and color ints.
 */
package com.valmetor.gbpassenger.pay.data;

import android.text.Spannable;

import androidx.annotation.ColorInt;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.adpater.recycleradapter.entity.MultiItemEntity;

public class OrderPayLevel1 implements MultiItemEntity, NoProguard {
    @ColorInt
    public int descColor;
    public boolean descIsBold;
    @ColorInt
    public int paraColor;
    public boolean paraIsBold;

    public Spannable desc;
    public Spannable para;


    @Override
    public int getItemType() {
        // Type 1, against the parent's 0, lets the two row kinds be told apart.
        return 1;
    }
}
