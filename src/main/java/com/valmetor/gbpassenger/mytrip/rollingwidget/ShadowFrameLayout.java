package com.valmetor.gbpassenger.mytrip.rollingwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

/**
 * Card-like container of the rolling bottom panel: a frame raised with a shadow. BottomFrameLayout fades it as one
 * piece rather than child by child.
 */
public class ShadowFrameLayout extends FrameLayout {
    public ShadowFrameLayout(Context context) {
        this(context, null);
    }

    public ShadowFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewCompat.setElevation(this, 4 * getResources().getDisplayMetrics().density);
    }
}
