/*
 * Binds each CityListNewData to an item_city_name row that shows only its cityName, with no letter
 * header. It registers the name view for child clicks, so the owning screen learns which row was
 * picked.
 */
package com.valmetor.gbpassenger.citypicker.adapter;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.citypicker.data.CityListNewData;

import java.util.List;

public class CityPickerNewAdapter extends BaseQuickAdapter<CityListNewData,BaseViewHolder> {

    public CityPickerNewAdapter(@Nullable List<CityListNewData> data) {
        super(R.layout.item_city_name, data);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, CityListNewData item) {
        helper.setText(R.id.city_picker_item_name, item.cityName);
        helper.addOnClickListener(R.id.city_picker_item_name);
    }
}
