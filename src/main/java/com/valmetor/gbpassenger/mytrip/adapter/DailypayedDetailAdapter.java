/*
 * Binds one row per chartered car of a paid daily order, showing driver, group, plate and mapped
 * status text. The phone view and the row root are both registered as child-click targets, so the
 * host can tell a call tap from a row tap by view id.
 */
package com.valmetor.gbpassenger.mytrip.adapter;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.mytrip.data.DailyOrderInfoResponse;
import com.valmetor.gbpassenger.mytrip.data.TripDataStatus;

import java.util.List;

public class DailypayedDetailAdapter extends BaseQuickAdapter<DailyOrderInfoResponse.CharteredCarListEntity, BaseViewHolder> {
    public DailypayedDetailAdapter(@Nullable List<DailyOrderInfoResponse.CharteredCarListEntity> data) {
        super(R.layout.adapter_daily_payed_detail, data);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, final DailyOrderInfoResponse.CharteredCarListEntity item) {
        helper.setText(R.id.item_daily_payed_detail_driver, item.driverName);
        helper.setText(R.id.item_daily_payed_detail_msg_type, item.groupName);
        helper.setText(R.id.item_daily_payed_detail_msg_plate, item.licensePlates);
        // Status text comes only from TripDataStatus.getStatus. No colour change or wait-evaluate
        // override is applied in this list.
        helper.setText(R.id.item_daily_payed_detail_msg_status, TripDataStatus.getStatus(item.status));
        helper.addOnClickListener(R.id.item_daily_payed_detail_msg_phone)
                .addOnClickListener(R.id.item_daily_payed_detail);
    }
}
