/*
 * Binds each CityListData to an item_city_name row that shows its cityName. It registers the name
 * view for child clicks, so a tap on the name is reported with that row's position rather than as
 * a whole-item click.
 */
package com.valmetor.gbpassenger.citypicker.adapter;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.citypicker.data.CityListData;

import java.util.List;

public class CityPickerAdapter extends BaseQuickAdapter<CityListData, BaseViewHolder> {

    public CityPickerAdapter(@Nullable List<CityListData> data) {
        super(R.layout.item_city_name, data);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, CityListData item) {
        helper.setText(R.id.city_picker_item_name, item.cityName);
        // Without this registration, taps on the name view would not reach the adapter's
        // child-click listener.
        helper.addOnClickListener(R.id.city_picker_item_name);        
    }
}
