/*
 * Lists the days of a multi-day trip, showing date, weekday, time and status for each order.
 * convert picks one of three display states from the numeric status and the appraisal tag: red
 * status, an evaluate view in place of the status, or plain grey status. The row is always
 * registered for child clicks, and the evaluate view is registered only in the evaluate state.
 */
package com.valmetor.gbpassenger.mytrip.adapter;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.mytrip.data.MultiTripResponse;
import com.valmetor.gbpassenger.mytrip.data.TripDataStatus;

import java.util.List;

import javax.annotation.Nullable;

/**
 * 多日行程
 */
public class SeveralTripAdapter extends BaseQuickAdapter<MultiTripResponse.MultiTripOrder, BaseViewHolder> {

    public SeveralTripAdapter(@Nullable List<MultiTripResponse.MultiTripOrder> data) {
        super(R.layout.adapter_several_trip, data);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, MultiTripResponse.MultiTripOrder item) {
        helper.setText(R.id.item_several_trip_day, item.date);
        helper.setText(R.id.item_several_trip_week, item.week);
        helper.setText(R.id.item_several_trip_time, item.time);
        helper.setText(R.id.item_several_trip_status, TripDataStatus.getStatus(item.status));
        helper.addOnClickListener(R.id.item_several_trip_item);
        // Status 44, 55, 14, 200 or 10100 is checked first and takes precedence over the evaluate
        // check. The status is shown in red and the evaluate view is hidden.
        if (item.status == 44 || item.status == 55 || item.status == 14 || item.status == 200
                || item.status == 10100) {
            helper.setVisible(R.id.item_several_trip_evaluate, false);
            helper.setVisible(R.id.item_several_trip_status, true);
            helper.setTextColor(R.id.item_several_trip_status, mContext.getResources().getColor(R.color.ved6253));
            helper.setImageResource(R.id.item_several_trip_arrow, R.drawable.my_trip_red_right_arrow);
        } else {
            // Shows the evaluate view when status is at least 45, is not 60, and appraisalTag is
            // exactly "0". A null tag simply fails this check. For example, status 50 with tag "0"
            // shows evaluate.
            if (item.status >= 45 && item.status != 60 && "0".equals(item.appraisalTag)) {
                helper.setVisible(R.id.item_several_trip_status, false);
                helper.setVisible(R.id.item_several_trip_evaluate, true);
                helper.addOnClickListener(R.id.item_several_trip_evaluate);
                helper.setTextColor(R.id.item_several_trip_status, mContext.getResources().getColor(R.color.v555555));
                helper.setImageResource(R.id.item_several_trip_arrow, R.drawable.my_trip_right_arrow);
            } else {
                // Every branch sets both visibilities, the colour and the arrow, because holders
                // are recycled and would otherwise keep the last row's state.
                helper.setVisible(R.id.item_several_trip_status, true);
                helper.setVisible(R.id.item_several_trip_evaluate, false);
                helper.setTextColor(R.id.item_several_trip_status, mContext.getResources().getColor(R.color.v555555));
                helper.setImageResource(R.id.item_several_trip_arrow, R.drawable.my_trip_right_arrow);
            }
        }
    }
}
