/*
 * Top bar adapter with a text label on the left, the base class's center title resized to 17, and
 * an icon on the right. The left slot creates a TextView through createText once, and on each call
 * writes mLeftTxt into it; setLeftText stores the new label and notifies index 0. The right slot
 * inflates layout_right_more, and its holder sets the close image when the view is first built and
 * is kept as the view's tag for reuse.
 */
package com.valmetor.gbpassenger.adpater.topbar;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xuhao.android.lib.widget.topbarview.adapter.BaseTopBarCenterTextAdapter;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.util.ScreenHelper;

/**
 * description: 左边是文字,右边是ImageView样式的适配器
 */
public class TopBarLeftTxtRightIvAdapter extends BaseTopBarCenterTextAdapter {


    /**
     * Null until setLeftText is called, so the left slot starts without a label.
     */
    private String mLeftTxt;

    public TopBarLeftTxtRightIvAdapter(Activity activity) {
        super(activity);
    }


    @Override
    public View getLeftView(View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        TextView textView;
        if (convertView == null) {
            // The color and size are fixed here: opaque dark gray at 20 sp.
            textView = createText(context, 0xff222222,20);
            convertView = textView;
        } else {
            textView = (TextView) convertView;
        }
        textView.setText(mLeftTxt);
        return convertView;
    }

    public void setLeftText(String leftTxt){
        mLeftTxt = leftTxt;
        notifyItemChanged(0);
    }

    /**
     * 创建文本控件
     * @param context
     * @param color
     * @return
     */
    private TextView createText(Context context, int color,int txtSize) {
        TextView textView = new TextView(context);
        textView.setTextColor(color);
        // The size is in sp because the unit is given explicitly, so it scales with the user's
        // font setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, txtSize);
        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int padding = ScreenHelper.dip2pixels(context, 10);
        textView.setPadding(padding, 0, padding, 0);
        textView.setLayoutParams(layoutParams);
        return textView;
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
            viewHolder = (RightViewHolder) convertView.getTag();
        }
        return convertView;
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


    /**
     * Built only for newly inflated views, so the close icon is set once and reused views keep
     * whatever image they already show.
     */
    private class RightViewHolder {
        private ImageView rightIv;
        private LinearLayout mLayoutRightMore;

        public RightViewHolder(View convertView) {
            mLayoutRightMore = (LinearLayout) convertView.findViewById(R.id.layout_right_more);
            rightIv = (ImageView) convertView.findViewById(R.id.layout_right_iv);
            rightIv.setImageResource(R.drawable.normal_point_close);
        }
    }
}
