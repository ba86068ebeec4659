/*
 * Binds each CarGroupBean to an item_add_car_group row. The row shows a formatted name-and-count
 * line, a formatted base price, and the group image, which Glide loads with a car icon as
 * placeholder. The delete label is only registered through the holder, so removal is handled
 * outside this adapter.
 */
package com.valmetor.gbpassenger.submitapply.adapter;

import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.submitapply.data.CarGroupBean;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;

import java.util.List;

public class AddCarGroupAdapter extends BaseQuickAdapter<CarGroupBean,BaseViewHolder> {

    public AddCarGroupAdapter( List<CarGroupBean> data) {
        super(R.layout.item_add_car_group, data);
    }

    @Override
    protected void convert(int position, BaseViewHolder helper, CarGroupBean item) {
        helper.setText(R.id.tv_name_and_count, String.format(ResHelper.getString(R.string.apply_choose_car_name_and_count),item.carGroupName,item.carGroupCount));
        helper.setText(R.id.tv_baseprice, String.format(ResHelper.getString(R.string.apply_choose_car_baseprice),item.basePrice));
        ImageView imageView = helper.getView(R.id.iv_car_group_url);
        // The placeholder shows until the URL has loaded, and dontAnimate makes the swap to the
        // loaded image immediate instead of animated.
        GlideImageLoader.load(mContext, item.carGroupUrl,imageView,new RequestOptions().dontAnimate().placeholder(R.drawable.icon_trip_car));
        helper.addOnClickListener(R.id.tv_delete);
    }
}
