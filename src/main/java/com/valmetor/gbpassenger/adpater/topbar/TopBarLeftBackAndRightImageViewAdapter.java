/*
 * Extends the back-button top bar with a right slot inflated from layout_right_more, and replaces
 * the left slot with the topbar_current_leftback layout. Both slots build their view only when
 * convertView is null and otherwise return it unchanged. The back click still defers to the
 * inherited leftClickListener and falls back to finishing the activity.
 */
package com.valmetor.gbpassenger.adpater.topbar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valmetor.gbpassenger.R;

/**
 * 左边退出,右边图标的适配器
 */
public class TopBarLeftBackAndRightImageViewAdapter extends TopBarLeftBackAdapter {

    /**
     * Holds the back container of the most recently inflated left view; it is reassigned each time
     * getLeftView inflates a new one.
     */
    LinearLayout ll_back;

    public TopBarLeftBackAndRightImageViewAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getRightView(View convertView, ViewGroup parent) {
        Context c = parent.getContext();
        RightViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(c).inflate(R.layout.layout_right_more, parent, false);
            viewHolder = new RightViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A reused view carries the holder that was set as its tag on first inflation.
            viewHolder = (RightViewHolder) convertView.getTag();
        }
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
        // Only a fresh view gets the click listener. A reused convertView is returned as is and
        // keeps the listener it got when it was created.
        if (convertView == null) {
            // Inflating with a null root drops the layout root's layout_ attributes.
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

    private class RightViewHolder {
        private LinearLayout mLayoutRightMore;
        public RightViewHolder(View convertView) {
            mLayoutRightMore = (LinearLayout) convertView.findViewById(R.id.layout_right_more);
        }
    }
}
