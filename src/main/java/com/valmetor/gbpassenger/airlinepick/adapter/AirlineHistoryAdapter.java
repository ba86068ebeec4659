/*
 * Binds flight history rows into a list, one FlightInfoBean per row. Each row shows the flight
 * number and a route line. The delete control and the whole row container are registered as child
 * click targets, so the base adapter reports which of the two was tapped.
 */
package com.valmetor.gbpassenger.airlinepick.adapter;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.airlinepick.data.FlightInfoBean;

import java.util.List;

public class AirlineHistoryAdapter extends BaseQuickAdapter<FlightInfoBean,BaseViewHolder>{


    public AirlineHistoryAdapter(@Nullable List<FlightInfoBean> data) {
        super(R.layout.item_airline_history_list,data);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, FlightInfoBean item) {
        helper.setText(R.id.item_airline_history_num,item.flightNumber);
        // Each date is joined straight onto its place with no space between them, and only the two
        // ends of the route are split by " - ".
        helper.setText(R.id.tv_flight_numberneed,item.launchDate+item.launchAdress+" - "+item.landDate+item.landAddress);
        helper.addOnClickListener(R.id.item_airline_history_delete);
        helper.addOnClickListener(R.id.item_airline_history_ll);
    }
}
