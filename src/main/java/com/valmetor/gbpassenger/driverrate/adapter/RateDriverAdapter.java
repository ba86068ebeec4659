/*
 * Renders driver rating tags as text chips and reports whether any tag is selected. The rows drawn
 * by convert come from the list passed to the constructor, which BaseQuickAdapter holds. setList
 * keeps its own reference in mList, and getList and hasCheckedItem read that reference, so the two
 * only agree when the same list is given to both.
 */
package com.valmetor.gbpassenger.driverrate.adapter;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.driverrate.data.DriverRateResponse;

import java.util.List;

public class RateDriverAdapter extends BaseQuickAdapter<DriverRateResponse, BaseViewHolder> {
    private List<DriverRateResponse> mList;
    public RateDriverAdapter(@Nullable List<DriverRateResponse> data) {
        super(R.layout.item_driver_rate, data);
    }

    public void setList(List<DriverRateResponse> tags) {
        this.mList = tags;
        notifyDataSetChanged();
    }

    public List<DriverRateResponse> getList() {
        return mList;
    }

    /**
     * Stops at the first item whose isChecked is set, and an empty list gives false. mList stays
     * null until setList runs, so calling this earlier throws NullPointerException.
     */
    public boolean hasCheckedItem() {
        boolean hasChecked = false;
        for (DriverRateResponse item:mList) {
            if(item.isChecked) {
                hasChecked = true;
                break;
            }
        }
        return hasChecked;
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, DriverRateResponse item) {
        helper.setText(R.id.driver_rate_tv_item, item.title);
        // Text color and background are both rebuilt from isChecked on every bind, so flipping the
        // flag and refreshing the adapter is enough to restyle a tag.
        if(item.isChecked) {
            helper.setTextColor(R.id.driver_rate_tv_item, mContext.getResources().getColor(R.color.v555555));
            helper.setBackgroundRes(R.id.driver_rate_tv_item, R.drawable.bg_border_rate_corner_thirty);
        } else {
            helper.setTextColor(R.id.driver_rate_tv_item, mContext.getResources().getColor(R.color.va0a0a0));
            helper.setBackgroundRes(R.id.driver_rate_tv_item, R.drawable.bg_border_corner_white);
        }
        // Registers the tag's text view for the adapter's child-click handling, so a tap on it
        // comes through that callback.
        helper.addOnClickListener(R.id.driver_rate_tv_item);
    }
}
