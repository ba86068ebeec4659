/*
 * Draws each hobby into item_hobbies, putting fancyName on setting_hobby_tv and styling it by
 * selectStatus. The text view is registered as a child click target, so the activity's item-child
 * listener receives its taps.
 */
package com.valmetor.gbpassenger.setting.hobby;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.setting.data.HobbiesResponse;

import java.util.List;

public class HobbiesAdapter extends BaseQuickAdapter<HobbiesResponse, BaseViewHolder> {
    public HobbiesAdapter(@Nullable List<HobbiesResponse> data) {
        super(R.layout.item_hobbies, data);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, HobbiesResponse item) {
        helper.setText(R.id.setting_hobby_tv, item.fancyName);

        // Status 1 gets the selected background and text colour; any other value gets the
        // unselected style.
        if (item.selectStatus == 1) {
            helper.setBackgroundRes(R.id.setting_hobby_tv, R.drawable.bg_border_corner_gry_hobby);
            helper.setTextColor(R.id.setting_hobby_tv, mContext.getResources().getColor(R.color.v555555));
        } else {
            helper.setBackgroundRes(R.id.setting_hobby_tv, R.drawable.bg_border_gray_cc);
            helper.setTextColor(R.id.setting_hobby_tv, mContext.getResources().getColor(R.color.va0a0a0));
        }
        // Without this registration, the activity's onItemChildClick never fires for the text
        // view.
        helper.addOnClickListener(R.id.setting_hobby_tv);
    }
}
