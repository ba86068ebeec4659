/*
 * Lists the car groups of a daily order. Each row shows the group name, a car image loaded through
 * Glide, and the car count as an "x" followed by the number.
 */
package com.valmetor.gbpassenger.mytrip.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.mytrip.data.DailyOrderInfoResponse;
import com.valmetor.gbpassenger.util.SpannableStringUtils;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;

import java.util.List;

public class DailyOrderingCarAdapter extends BaseQuickAdapter<DailyOrderInfoResponse.CharteredCarListEntity, BaseViewHolder> {
    public DailyOrderingCarAdapter(@Nullable List<DailyOrderInfoResponse.CharteredCarListEntity> data) {
        super(R.layout.adapter_daily_ordering_car, data);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, DailyOrderInfoResponse.CharteredCarListEntity item) {
        helper.setText(R.id.item_daily_ordering_car_name, item.groupName);
        ImageView imageView = ((ImageView) helper.getView(R.id.item_daily_ordering_car_icon));
        // The options object is mutated by dontAnimate, so the Glide load below runs without its
        // transition animation.
        RequestOptions option = new RequestOptions();
        option.dontAnimate();
        GlideImageLoader.load(imageView.getContext(), item.carImage, imageView, option);
        // Builds "x" followed by the car count, with a 1.5 proportion set after the count is
        // appended. For example, carCount 3 reads x3.
        helper.setText(R.id.item_daily_ordering_car_num,
                SpannableStringUtils.getBuilder("x")
                        .append(String.valueOf(item.carCount)).setProportion(1.5f).create());
    }
}
