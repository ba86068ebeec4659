/*
 * Supplies the views for the airport picker's top bar: no left view, a red 14sp center title from
 * the inherited centerTextStr, and a dark single-line text on the right whose label comes from
 * setRightTextStr.
 */
package com.valmetor.gbpassenger.home.airport.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.xuhao.android.lib.widget.topbarview.adapter.BaseTopBarCenterTextAdapter;

public class AirportPickTopbarAdapter extends BaseTopBarCenterTextAdapter {
    private String rightTextStr;

    public AirportPickTopbarAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getLeftView(View convertView, ViewGroup parent) {
        // Returning null leaves the left slot empty.
        return null;
    }

    @Override
    public View getCenterView(View convertView, ViewGroup parent) {
        // The base class creates or reuses the center view; this code assumes it is a TextView and
        // restyles it on every bind.
        convertView = super.getCenterView(convertView, parent);
        ((TextView) convertView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ((TextView) convertView).setTextColor(0xffc8161d);
        ((TextView) convertView).setText(centerTextStr);
        return convertView;
    }

    @Override
    public View getRightView(View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        TextView textView;
        // A new right TextView is styled only once, when it is created; a reused view keeps its
        // style and only its text is refreshed.
        if (convertView == null) {
            textView = new TextView(context);
            convertView = textView;
            textView.setTextColor(0xff333333);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setMaxLines(1);
            textView.setGravity(Gravity.CENTER);
        } else {
            textView = (TextView) convertView;
        }
        // A null or empty label leaves whatever text the view already shows.
        if (!TextUtils.isEmpty(rightTextStr)) {
            textView.setText(rightTextStr);
        }
        return convertView;
    }

    /**
     * Stores the label, then asks the top bar to rebind slot 2 so that getRightView applies it.
     */
    public void setRightTextStr(String rightTextStr) {
        this.rightTextStr = rightTextStr;
        // 2 为右侧视图的位置
        notifyItemChanged(2);
    }
}
