/*
 * Lays out CityListNewData rows like SortAdapter: the first row of each letter group gets a letter
 * header and long dividers, the other rows get a short divider, and rows are expected to be
 * grouped by letter. Titles always come from cityName, and both section lookups check for an empty
 * letter first.
 */
package com.valmetor.gbpassenger.citypicker.adapter;

import android.text.TextUtils;
import android.widget.SectionIndexer;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.citypicker.data.CityListNewData;

import java.util.List;

public class SortNewAdapter  extends BaseQuickAdapter<CityListNewData, BaseViewHolder> implements SectionIndexer {

    public SortNewAdapter(@Nullable List<CityListNewData> data) {
        super(R.layout.item_city_picker,data);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, CityListNewData item) {
        helper.setText(R.id.title, item.cityName);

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

        // A null or empty letter gives -1 instead of failing on charAt(0); otherwise the section
        // is the raw first character's code, such as 66 for "B".
        return TextUtils.isEmpty(getData().get(position).letter)? -1:getData().get(position).letter.charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        int position = -1;
        try {
            for (int i = 0; i < getData().size(); i++) {
                CityListNewData item = getItem(i);
                // Rows with an empty letter are skipped, so section -1 never matches and returns
                // the default -1, which no position equals; such rows get the short divider. For
                // example, with letters "", "C", "C", section 67 returns 1.
                if (item != null && !TextUtils.isEmpty(item.letter)) {
                    String sortStr = item.letter;
                    char firstChar = sortStr.toUpperCase().charAt(0);
                    if (firstChar == section) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {
            // An exception during the scan is printed and the method returns -1, so the row is
            // drawn without a header.
            e.printStackTrace();
        }
        return position;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
