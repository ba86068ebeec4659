/*
 * Extends RelativeLayout with only the three standard view constructors, each passing straight to
 * the parent, and adds no behavior of its own.
 */
package com.valmetor.gbpassenger.mytrip.rollingwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class HqTitleParent extends RelativeLayout {
    public HqTitleParent(Context context) {
        super(context);
    }

    public HqTitleParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HqTitleParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
