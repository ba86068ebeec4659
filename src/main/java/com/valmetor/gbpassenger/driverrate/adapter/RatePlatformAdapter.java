/*
 * Renders platform rating tags with the same item layout and background drawables as
 * RateDriverAdapter; only the text colors differ, vffffff when selected and v999999 otherwise.
 * Bound rows come from the constructor's list inside BaseQuickAdapter. setList only stores a
 * separate reference for getList and triggers a full refresh.
 */
package com.valmetor.gbpassenger.driverrate.adapter;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.driverrate.data.DriverRateResponse;

import java.util.List;

public class RatePlatformAdapter extends BaseQuickAdapter<DriverRateResponse, BaseViewHolder> {
    private List<DriverRateResponse> mList;
    public RatePlatformAdapter(@Nullable List<DriverRateResponse> data) {
        super(R.layout.item_driver_rate, data);
    }
    public void setList(List<DriverRateResponse> tags) {
        this.mList = tags;
        notifyDataSetChanged();
    }

    public List<DriverRateResponse> getList() {
        return mList;
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, DriverRateResponse item) {
        helper.setText(R.id.driver_rate_tv_item, item.title);
        // Both color and background are chosen from isChecked on each bind, so no styling from a
        // recycled view carries over.
        if(item.isChecked) {
            helper.setTextColor(R.id.driver_rate_tv_item, mContext.getResources().getColor(R.color.vffffff));
            helper.setBackgroundRes(R.id.driver_rate_tv_item, R.drawable.bg_border_rate_corner_thirty);
        } else {
            helper.setTextColor(R.id.driver_rate_tv_item, mContext.getResources().getColor(R.color.v999999));
            helper.setBackgroundRes(R.id.driver_rate_tv_item, R.drawable.bg_border_corner_white);
        }
        helper.addOnClickListener(R.id.driver_rate_tv_item);
    }
}
