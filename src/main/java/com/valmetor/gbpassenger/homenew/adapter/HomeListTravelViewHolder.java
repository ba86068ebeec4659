/*
 * Row holder that wraps one HqHomeCouponTravelView found in the inflated row. setData hands a
 * travel coupon bean and the callback listener straight to that view.
 */
package com.valmetor.gbpassenger.homenew.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.homenew.data.HqHomeTravelCouponBean;
import com.valmetor.gbpassenger.main.widget.HqHomeCouponTravelView;

public class HomeListTravelViewHolder extends RecyclerView.ViewHolder {
    public View itemView;
    /**
     * Set once in initView; setData assumes the layout contains hq_home_list_travel_view,
     * otherwise this is null and setData throws.
     */
    private HqHomeCouponTravelView mHqHomeListTopView;

    public HomeListTravelViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        initView(itemView);
    }

    private void initView(View itemView) {
        mHqHomeListTopView = itemView.findViewById(R.id.hq_home_list_travel_view);
    }

    public void setData(HqHomeTravelCouponBean mHqHomeTravelCouponBean, HomeTemplateCallBackListener homeTemplateCallBackListener) {
        mHqHomeListTopView.setTravelCouponData(mHqHomeTravelCouponBean, homeTemplateCallBackListener);
    }
}
