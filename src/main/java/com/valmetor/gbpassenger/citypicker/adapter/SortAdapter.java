/*
 * Binds CityListData rows to item_city_picker and uses SectionIndexer so a letter header appears
 * only on the first row of each letter group. A section is the character code of a row's first
 * letter character, and the header check finds the first row with that code, so rows must be
 * grouped by letter for each header to appear once.
 */
package com.valmetor.gbpassenger.citypicker.adapter;

import android.widget.SectionIndexer;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.citypicker.data.CityListData;

import java.util.List;

/**
 * 网约车城市适配器
 */

public class SortAdapter extends BaseQuickAdapter<CityListData, BaseViewHolder> implements SectionIndexer{

	public SortAdapter(@Nullable List<CityListData> data) {
		super(R.layout.item_city_picker, data);
	}

	@Override
	protected void convert(int positon, BaseViewHolder helper, CityListData item) {
		// Source 1 rows show cityName and source 2 rows show name; any other source leaves the
		// title untouched.
		switch (item.source) {
			case 1:
				helper.setText(R.id.title, item.cityName);
				break;

			case 2://此来源显示 name 字段
				helper.setText(R.id.title, item.name);
				break;
			default:
				break;
		}
		// For example, letters A, A, B give sections 65, 65, 66. Rows 0 and 2 are each the first
		// row of their section, so they get the header and long dividers, while row 1 gets the
		// short divider.
		int section = getSectionForPosition(positon);
		if (positon == getPositionForSection(section)) {
			helper.setVisible(R.id.item_city_picker_catalog, true);
			helper.setText(R.id.item_city_picker_catalog, item.letter);
			helper.setVisible(R.id.item_city_picker_line_long_top, true);
			helper.setVisible(R.id.item_city_picker_line_long_bottom, true);
			helper.setVisible(R.id.item_city_picker_line_short, false);
		} else {
			helper.setVisible(R.id.item_city_picker_line_long_top, false);
			helper.setVisible(R.id.item_city_picker_line_long_bottom, false);
			helper.setVisible(R.id.item_city_picker_line_short, true);
			helper.setVisible(R.id.item_city_picker_catalog, false);
		}
		helper.addOnClickListener(R.id.title);
	}

    @Override
    public int getSectionForPosition(int position) {
	    return getData().get(position).letter.charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
	    int position = -1;
	    try {
		    for (int i = 0; i < getData().size(); i++) {
			    CityListData item = getItem(i);
			    if (item != null) {
				    String sortStr = item.letter;
				    // Letters are uppercased here but compared raw in getSectionForPosition, so a
				    // row whose letter starts in lowercase finds no match and shows no header;
				    // getCityListData writes uppercase letters. An exception during the scan falls
				    // through to -1.
				    char firstChar = sortStr.toUpperCase().charAt(0);
				    if (firstChar == section) {
					    return i;
				    }
			    }
		    }
	    } catch (Exception e) {
		    e.printStackTrace();
	    }
	    return position;
    }

    @Override
    public Object[] getSections() {
	    return null;
    }
}
