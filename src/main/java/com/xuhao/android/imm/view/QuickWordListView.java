/*
 * A LinearLayout that accepts a QuickWordBean list through ViewBinder, but its constructors
 * inflate no layout and bindData leaves the view unchanged.
 */
package com.xuhao.android.imm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.xuhao.android.imm.http.QuickWordBean;

import java.util.List;

public class QuickWordListView extends LinearLayout implements ViewBinder<List<QuickWordBean>> {
    public QuickWordListView(Context context) {
        // Chains to the two-argument constructor with no attributes.
        this(context,null);
    }

    public QuickWordListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(List<QuickWordBean> data) {

    }
}
