/*
 * Top bar adapter for dialog-style bars, with a cancel text on the left, an optional title in the
 * center and a confirm text on the right. Each getXxxView builds a one-line centered TextView
 * through createText on the first call, reuses the passed convertView on later calls, and then
 * writes the current string into it. The setters store new strings in the three fields and call
 * notifyItemChanged, passing 0 for the left text, 1 for the center and 2 for the right, which
 * matches the slot whose getter reads that field.
 */
package com.valmetor.gbpassenger.adpater.topbar;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xuhao.android.lib.widget.topbarview.adapter.BaseTopBarAdapter;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.ScreenHelper;

public class TopBarDialogAdapter extends BaseTopBarAdapter {
    /**
     * The defaults come from string resources at construction. The center title has no default and
     * stays null until setCenter or setAll is called.
     */
    private String mNegative = ResHelper.getString(R.string.cancel); //取消
    private String mCenter;
    private String mPositive = ResHelper.getString(R.string.app_ok);

    public TopBarDialogAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getLeftView(View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        TextView textView;
        if (convertView == null) {
            textView = createText(context, 0xff555555);
            convertView = textView;
        } else {
            // A reused convertView is cast straight to TextView, so this slot must only ever be
            // handed views that this method returned.
            textView = (TextView) convertView;
        }
        textView.setText(mNegative);
        return convertView;
    }

    @Override
    public View getCenterView(View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        TextView textView;
        if (convertView == null) {
            textView = createText(context, 0xff999999);
            convertView = textView;
        } else {
            textView = (TextView) convertView;
        }
        textView.setText(mCenter);
        return convertView;
    }

    @Override
    public View getRightView(View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        TextView textView;
        if (convertView == null) {
            textView = createText(context, 0xffed6253);
            convertView = textView;
        } else {
            textView = (TextView) convertView;
        }
        textView.setText(mPositive);
        return convertView;
    }

    /**
     * Shared factory for all three slots; only the color differs. The width wraps the text and the
     * height matches the bar, with horizontal padding of 10 passed through ScreenHelper.dip2pixels
     * and no vertical padding.
     */
    private TextView createText(Context context, int color) {
        TextView textView = new TextView(context);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int padding = ScreenHelper.dip2pixels(context, 10);
        textView.setPadding(padding, 0, padding, 0);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    public void setNegative(String negative) {
        mNegative = negative;
        notifyItemChanged(0);
    }

    public void setCenter(String center) {
        mCenter = center;
        notifyItemChanged(1);
    }

    public void setPositive(String positive) {
        mPositive = positive;
        notifyItemChanged(2);
    }

    /**
     * Two separate notifications, one for each changed slot; the center slot is not notified.
     */
    public void setNegativeAndPositive(String negative, String positive) {
        mNegative = negative;
        mPositive = positive;
        notifyItemChanged(0);
        notifyItemChanged(2);
    }

    public void setAll(String negative, String title, String positive) {
        mNegative = negative;
        mCenter = title;
        mPositive = positive;
        notifyItemChanged(0);
        notifyItemChanged(1);
        notifyItemChanged(2);
    }
}
