/*
 * Supplies a one-sided coloured divider for RecyclerView items, built through HqDividerBuilder.
 * Both constructors resolve the colour resource to a colour value once, at construction.
 * getDivider builds a new divider on every call, using the same colour and thickness for every
 * item position; the chosen side is the only thing that varies.
 */
package com.valmetor.gbpassenger.recyclerdivider;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.config.Const;

public class DividerItemDecoration extends HqBaseDividerDecoration {

    /**
     * Stays -1 when the three-argument constructor is used, which sends getDivider to its default
     * top line.
     */
    private int side = -1;
    private int dividerColor = 0;
    private float dividerHeight = 0;

    /**
     * Uses no side argument, so dividers drawn by this instance are always top lines.
     */
    public DividerItemDecoration(Context context, @ColorRes int dividerColorResId, float dividerHeight) {
        super(context);
        this.dividerColor = ContextCompat.getColor(context, dividerColorResId);
        this.dividerHeight = dividerHeight;
    }

    public DividerItemDecoration(Context context, @Const.HqItemDecorationSide int side, @ColorRes int dividerColorResId, float dividerHeight) {
        super(context);
        this.side = side;
        this.dividerColor = ContextCompat.getColor(context, dividerColorResId);
        this.dividerHeight = dividerHeight;
    }

    /**
     * gride 用setTopSideLine
     */
    @Override
    public HqDivider getDivider(int itemPosition, RecyclerView parent) {
        HqDivider itemDivider;
        // 0 gives a left line, 1 top, 2 right and 3 bottom. Any other value, including the default
        // -1, gives a top line, the same as case 1.
        switch (side) {
            case 0:
                //这儿设置的物理尺寸，0.5f 无实际意义，起到一个填充的作用
                itemDivider = new HqDividerBuilder().setLeftSideLine(true, dividerColor, dividerHeight, 0.5f, 0.5f).create();
                break;
            case 1:
                itemDivider = new HqDividerBuilder().setTopSideLine(true, dividerColor, dividerHeight, 0.5f, 0.5f).create();
                break;
            case 2:
                itemDivider = new HqDividerBuilder().setRightSideLine(true, dividerColor, dividerHeight, 0.5f, 0.5f).create();
                break;
            case 3:
                itemDivider = new HqDividerBuilder().setBottomSideLine(true, dividerColor, dividerHeight, 0.5f, 0.5f).create();
                break;
            default:
                itemDivider = new HqDividerBuilder().setTopSideLine(true, dividerColor, dividerHeight, 0.5f, 0.5f).create();
                break;
        }

        return itemDivider;
    }
}
