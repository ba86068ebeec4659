/*
 * Top bar adapter whose left slot is a back button inflated from layout_back and whose center
 * title, taken from the base center-text adapter, is resized to 17. A back press runs the listener
 * set through setLeftViewClickListener, or finishes the host activity when none is set.
 */
package com.valmetor.gbpassenger.adpater.topbar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.xuhao.android.lib.widget.topbarview.adapter.BaseTopBarCenterTextAdapter;

import com.valmetor.gbpassenger.R;

/**
 * 左边返回键的适配器
 *
 */
public class TopBarLeftBackAdapter extends BaseTopBarCenterTextAdapter {

    /**
     * Read when the back button is clicked, not when the view is built, so it can be set or
     * changed at any time. Subclasses reuse it for their own back views.
     */
    protected View.OnClickListener leftClickListener;

    public TopBarLeftBackAdapter(Activity activity) {
        super(activity);
    }


    @Override
    public View getLeftView(View convertView, ViewGroup parent) {
        Context c = parent.getContext();
        LeftViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(c).inflate(R.layout.layout_back, parent, false);
            viewHolder = new LeftViewHolder(convertView);
            // The holder is stored as the view's tag so that a reused convertView skips the
            // findViewById lookup.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LeftViewHolder) convertView.getTag();
        }
        // The click listener is attached on every call, for both new and reused views.
        viewHolder.mLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick(v);
                } else {
                    mActivity.finish();
                }
            }
        });
        return convertView;
    }

    public void setLeftViewClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    private class LeftViewHolder {
        private LinearLayout mLayoutBack;

        public LeftViewHolder(View convertView) {
            mLayoutBack = (LinearLayout) convertView.findViewById(R.id.layout_back);
        }
    }

    @Override
    public View getCenterView(View convertView, ViewGroup parent) {
        View centerView = super.getCenterView(convertView, parent);
        if(centerView instanceof TextView){
            //设置topbar标题字体大小为17sp
            ((TextView) centerView).setTextSize(17);
        }
        return centerView;
    }
}
