/*
 * Provides a root FrameLayout whose background HqRollingBottom switches between transparent and a
 * themed drawable or color by calling setBackGroundColor. Both resource ids are read once in the
 * constructor, and the view starts transparent.
 */
package com.valmetor.gbpassenger.mytrip.rollingwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;

/**
 * 滑动布局的根 FrameLayout，按状态切换背景
 */

public class HqRollingLayout extends FrameLayout {

    /**
     * Color resource id from styleable index 0; 0 when unset.
     */
    private int mBackGroundColor;
    /**
     * Drawable resource id from styleable index 1; when set, it takes priority over the color.
     */
    private int mBackGroundDrawable;

    public HqRollingLayout(@NonNull Context context) {
        this(context, null);
    }

    public HqRollingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HqRollingLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.HqRollingLayout);

        try {
            // If a read fails, the remaining ids stay 0, which leads to the transparent
            // background.
            mBackGroundColor = arr.getResourceId(0, 0);
            mBackGroundDrawable = arr.getResourceId(1, 0);
        } catch (Exception e) {
        } finally {
            arr.recycle();
        }

        // 默认透明背景
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * With true, it shows the drawable if set, else the color if set, else transparent; with
     * false, it always drops any resource and goes transparent.
     */
    public void setBackGroundColor(boolean isThemeColor) {
        if (isThemeColor) {
            if (mBackGroundDrawable != 0) {
                setBackgroundResource(mBackGroundDrawable);
            } else if (mBackGroundColor == 0) {
                setBackgroundResource(0);
                setBackgroundColor(getResources().getColor(android.R.color.transparent));
            } else {
                setBackgroundColor(getResources().getColor(mBackGroundColor));
            }
        } else {
            setBackgroundResource(0);
            setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }
}
