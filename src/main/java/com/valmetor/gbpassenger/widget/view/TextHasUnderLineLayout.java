/*
 * Shows a sub-tab made of a text label and an underline image inflated from one layout, centred
 * within this RelativeLayout. Callers set the label by resource id or by string, and setTabSelect
 * marks the label selected and recolours the underline.
 */
package com.valmetor.gbpassenger.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;

/**
 * 功能:选中时带下划线的Sub TabLayout
 */

public class TextHasUnderLineLayout extends RelativeLayout {

    private TextView subMainTabTv;
    private ImageView subMainTabUnderIv;

    public TextHasUnderLineLayout(Context context) {
        super(context);
        initView(context);
    }

    public TextHasUnderLineLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextHasUnderLineLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.sub_daily_tab_layout, this);
        subMainTabTv = findViewById(R.id.sub_daily_tab_tv);
        subMainTabUnderIv = findViewById(R.id.sub_daily_tab_iv);
    }

    /**
     * 设置tab的内容
     */
    public void setTabText(int stringId) {
        // Ids of 0 or less are ignored and the current label is kept; the string overload has no
        // such check.
        if (stringId > 0 && subMainTabTv != null) {
            subMainTabTv.setText(stringId);
        }
    }

    /**
     * 设置tab的内容
     */
    public void setTabText(String tabName) {
        if (subMainTabTv != null) {
            subMainTabTv.setText(tabName);
        }
    }

    public void setTabSelect(boolean isSelect) {
        if (subMainTabTv != null) {
            subMainTabTv.setSelected(isSelect);
        }
        if (subMainTabUnderIv != null) {
            // Selecting paints the underline with the ve51d44 colour resource, and deselecting
            // paints it white instead of hiding it, so the image keeps its space in the layout.
            subMainTabUnderIv.setBackgroundResource(isSelect ? R.color.ve51d44 : R.color.white);
        }
    }

}
