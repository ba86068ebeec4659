/*
 * Renders each AddressChangeLog as one row of a change history: the change time, the type name
 * followed by a full-width colon, and a two-colour sentence built with SpannableStringUtils.
 * convert chooses the sentence from the status string and writes it to the change text view.
 */
package com.valmetor.gbpassenger.examinapply.adapter;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.examinapply.data.AddressChangeLog;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.SpannableStringUtils;

import java.util.List;

public class ChangeInfoAdapter extends BaseQuickAdapter<AddressChangeLog, BaseViewHolder> {

    /**
     * Replaced at the start of every convert call, so text from a previously bound row never
     * carries into the next one.
     */
    SpannableStringUtils.Builder builder;

    public ChangeInfoAdapter(@Nullable List<AddressChangeLog> data) {
        super(R.layout.item_viewchanged, data);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, AddressChangeLog item) {
        // Starts empty; if status is none of "0", "1" or "2", the switch adds nothing and the
        // change text is set to the empty result.
        builder = SpannableStringUtils.getBuilder("");
        helper.setText(R.id.tv_time, item.changeTime);
        helper.setText(R.id.tv_status, item.typeName + "：");
        switch (item.status){
            // Status "0": the delete label followed by the affected address, each given its own
            // colour.
            case "0":
                builder.append(ResHelper.getString(R.string.conditional_delete))
                        .setForegroundColor(ResHelper.getColor(R.color.Color_555555))
                        .append(item.address).setForegroundColor(ResHelper.getColor(R.color.Color_ED6253));
                break;
            case "1":
                builder.append(ResHelper.getString(R.string.travel_apply_add_city))
                        .setForegroundColor(ResHelper.getColor(R.color.Color_555555))
                        .append(item.address).setForegroundColor(ResHelper.getColor(R.color.Color_ED6253));
                break;
            // Status "2" describes a replacement: the "from" label, the old address, the "change
            // to" label, then the new address, alternating the same two colours.
            case "2":
                builder.append(ResHelper.getString(R.string.from))
                        .setForegroundColor(ResHelper.getColor(R.color.Color_555555))
                        .append(item.oldAddress).setForegroundColor(ResHelper.getColor(R.color.Color_ED6253))
                        .append(ResHelper.getString(R.string.changeto))
                        .setForegroundColor(ResHelper.getColor(R.color.Color_555555))
                        .append(item.address).setForegroundColor(ResHelper.getColor(R.color.Color_ED6253));
                break;
        }
        helper.setText(R.id.tv_changeinfo, builder.create());
    }
}
