/*
 * Binds one row per chartered car of a daily order, showing driver, group, plate and a status text
 * whose colour and arrow depend on the numeric status. The row root is registered as a child-click
 * target, so the owning screen handles taps through the base adapter's child-click listener.
 */
package com.valmetor.gbpassenger.mytrip.adapter;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.mytrip.data.DailyOrderInfoResponse;
import com.valmetor.gbpassenger.mytrip.data.TripDataStatus;

import java.util.List;

public class DailyDetailAdapter extends BaseQuickAdapter<DailyOrderInfoResponse.CharteredCarListEntity, BaseViewHolder> {
    public DailyDetailAdapter(@Nullable List<DailyOrderInfoResponse.CharteredCarListEntity> data) {
        super(R.layout.adapter_daily_driver_item, data);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, final DailyOrderInfoResponse.CharteredCarListEntity item) {
        helper.setText(R.id.adapter_daily_driver_name, item.driverName);
        helper.setText(R.id.adapter_daily_driver_type, item.groupName);
        helper.setText(R.id.adapter_daily_driver_plate, item.licensePlates);
        helper.setText(R.id.adapter_daily_driver_status, TripDataStatus.getStatus(item.status));
        // Overrides the status text set just above with wait-evaluate when isAppraisal is 0,
        // status is at least 45 and status is not 60. For example, status 50 with isAppraisal 0
        // shows wait-evaluate, while status 60 keeps its mapped text.
        if (item.isAppraisal == 0 && item.status >= 45 && item.status != 60) {
            helper.setText(R.id.adapter_daily_driver_status, mContext.getString(R.string.mytrip_wait_evaluate));
        }
        // Status 44, 55, 14, 200 or 10100 gets red text and a red arrow. Both branches set the
        // colour and the arrow, so a recycled row never keeps the previous row's styling.
        if (item.status == 44 || item.status == 55 || item.status == 14 || item.status == 200
                || item.status == 10100) {
            helper.setTextColor(R.id.adapter_daily_driver_status, mContext.getResources().getColor(R.color.ved6253));
            helper.setImageResource(R.id.adapter_daily_driver_arrow, R.drawable.my_trip_red_right_arrow);
        } else {
            helper.setTextColor(R.id.adapter_daily_driver_status, mContext.getResources().getColor(R.color.v555555));
            helper.setImageResource(R.id.adapter_daily_driver_arrow, R.drawable.my_trip_right_arrow);
        }
        helper.addOnClickListener(R.id.adapter_daily_driver_item);
    }


}
