/*
 * Binds each trip node into one row of a vertical timeline: a top connector line, a status dot, a
 * bottom connector line, and time, address and message texts. The node's status string picks the
 * line colours and dot drawable. Status "2" spins the dot with one shared rotation animation, and
 * the other handled statuses stop any spin left on a recycled row. Rows that are first or last
 * drop their outer connector, so the line only joins neighbouring nodes.
 */
package com.valmetor.gbpassenger.mytrip.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.mytrip.data.CarpoolingTripBean;
import com.valmetor.gbpassenger.util.ResHelper;

import java.util.List;

public class TripNodeAdapter extends BaseQuickAdapter<CarpoolingTripBean.NodesBean, BaseViewHolder> {

    /**
     * Stays null until the first status "2" row is bound, then is reused for every spinning dot.
     */
    private Animation rotateAnimation;//旋转动画

    public TripNodeAdapter(List<CarpoolingTripBean.NodesBean> data) {
        super(R.layout.item_trip_node, data);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, CarpoolingTripBean.NodesBean item) {
        // With three nodes, row 0 shows only its bottom line, row 1 shows both lines and row 2
        // shows only its top line.
        helper.setInVisible(R.id.view_top,positon != 0);
        helper.setVisible(R.id.view_btm,positon != getData().size()-1);
        // Status "1" gives dark lines and a black dot. Status "2" gives a dark top line, a grey
        // bottom line and the loading dot. Status "3" gives grey throughout. Any other value
        // leaves these views as they were, which on a recycled row is the previous node's styling.
        switch (item.status){
            case "1":
                helper.setBackgroundColor(R.id.view_top, ResHelper.getColor(R.color.Color_555555));
                helper.setBackgroundRes(R.id.view_point, R.drawable.bg_cricle_black);
                helper.setBackgroundColor(R.id.view_btm, ResHelper.getColor(R.color.Color_555555));
                // Rows are recycled, so the dot must be cleared here or a view that once showed
                // status "2" would keep spinning.
                clearAnimation(helper.getView(R.id.view_point));
                break;
            case "2":
                helper.setBackgroundColor(R.id.view_top, ResHelper.getColor(R.color.Color_555555));
                helper.setBackgroundRes(R.id.view_point, R.drawable.carpool_loading);
                helper.setBackgroundColor(R.id.view_btm, ResHelper.getColor(R.color.Color_999999));
                startLoadingAnim(helper.getView(R.id.view_point));
                break;
            case "3":
                helper.setBackgroundColor(R.id.view_top, ResHelper.getColor(R.color.Color_999999));
                helper.setBackgroundRes(R.id.view_point, R.drawable.bg_cricle_gray);
                helper.setBackgroundColor(R.id.view_btm, ResHelper.getColor(R.color.Color_999999));
                clearAnimation(helper.getView(R.id.view_point));
                break;
            default:
                break;
        }


        helper.setText(R.id.tv_time_message,item.timeMessage);
        // TextUtils.isEmpty treats null as empty, so a missing time hides the view rather than
        // showing blank space.
        helper.setVisible(R.id.tv_time_message,!TextUtils.isEmpty(item.timeMessage));


        helper.setText(R.id.tv_address_message,item.addressMessage);
        helper.setVisible(R.id.tv_address_message,!TextUtils.isEmpty(item.addressMessage));

        TextView tvMessage = helper.getView(R.id.tv_message);
        tvMessage.setText(item.message);
        // Only currentOrder "1" puts the green border drawable left of the message.
        // setCompoundDrawables draws nothing without bounds, so they are set from the drawable's
        // minimum size first.
        if (TextUtils.equals(item.currentOrder, "1")){
            Drawable drawable = ResHelper.getDrawable(R.drawable.bg_border_corner_green);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvMessage.setCompoundDrawables(drawable, null, null, null);
        }else {
            // Recycled rows need the drawable removed explicitly.
            tvMessage.setCompoundDrawables(null,null,null,null);
        }
    }

    /**
     * Loads anim_loading once and swaps in a linear interpolator so the rotation keeps a constant
     * speed instead of easing each cycle.
     */
    private void startLoadingAnim(View view) {
        if (rotateAnimation == null) {
            rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_loading);
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnimation.setInterpolator(lin);
        }
        view.startAnimation(rotateAnimation);
    }

    /**
     * Before the shared animation exists no dot can have been started, so there is nothing to
     * clear.
     */
    private void clearAnimation(View view) {
        if (rotateAnimation != null) {
            view.clearAnimation();
        }
    }
}
