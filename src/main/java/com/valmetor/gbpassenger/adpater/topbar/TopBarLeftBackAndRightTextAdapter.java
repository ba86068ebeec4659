/*
 * Back-button top bar whose right slot is a plain TextView showing rightTextStr. The left slot
 * inflates topbar_current_leftback once and returns any convertView untouched, and its back click
 * defers to leftClickListener or finishes the activity. The right slot creates its TextView on
 * first use, with size 12, padding of 10 on all sides and a click selector background, and on
 * every call writes the current rightTextStr into it. setRightTextStr stores the text and notifies
 * index 2 so that this slot can be redrawn.
 */
package com.valmetor.gbpassenger.adpater.topbar;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.util.ScreenHelper;

/**
 * 左边是返回键,右边是文字样式的适配器
 */
public class TopBarLeftBackAndRightTextAdapter extends TopBarLeftBackAdapter {

    LinearLayout ll_back;
    /**
     * Starts as an empty string rather than null, so the right slot shows no text until
     * setRightTextStr is called.
     */
    private String rightTextStr = "";

    public TopBarLeftBackAndRightTextAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getRightView(View convertView, ViewGroup parent) {
        Context c = parent.getContext();
        TextView itemView;
        if (convertView == null) {
            TextView textView = new TextView(c);
            convertView = textView;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            int padding = ScreenHelper.dip2pixels(c, 10);
            textView.setPadding(padding, padding, padding, padding); //设置文字的padding
            textView.setBackgroundResource(R.drawable.selector_click_drawable);
            itemView = (TextView) convertView;
        } else {
            // Reused views are cast back to TextView, so this slot must only receive views that
            // this method created.
            itemView = (TextView) convertView;
        }
        itemView.setText(rightTextStr);
        return convertView;
    }

    /**
     * 设置左退格样式
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getLeftView(View convertView, ViewGroup parent) {
        Context c = parent.getContext();
        if (convertView == null) {
            // Unlike the parent class, the new view is inflated without a parent, and no holder
            // tag is kept.
            View vv = LayoutInflater.from(c).inflate(R.layout.topbar_current_leftback, null);
            ll_back = (LinearLayout) vv.findViewById(R.id.ll_back);
            //设置左退格点击事件
            ll_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leftClickListener != null) {//自己设置的点击事件
                        leftClickListener.onClick(v);
                    } else {
                        mActivity.finish();
                    }
                }
            });
            convertView = vv;
        }
        return convertView;
    }

    public void setRightTextStr(String rightTextStr){
        this.rightTextStr = rightTextStr;
        notifyItemChanged(2);
    }
}
