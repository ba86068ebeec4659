/*
 * Binds each CarpoolEstimatedDetailBean to a row with two texts. One holds the carpool count from
 * num and the other the discount from discount, each passed as a format argument to its string
 * resource. The constructor passes no list, so rows appear only once data is given to the adapter.
 */
package com.valmetor.gbpassenger.submitapply.adapter;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.submitapply.data.CarpoolEstimatedDetailBean;
import com.valmetor.gbpassenger.util.ResHelper;

public class CarpoolEstimatedAdapter extends BaseQuickAdapter<CarpoolEstimatedDetailBean, BaseViewHolder> {

    public CarpoolEstimatedAdapter() {
        super(R.layout.item_appoint_carpool_estimated);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, CarpoolEstimatedDetailBean item) {
        helper.setText(R.id.tv_num,ResHelper.getString(R.string.apply_estimate_tee_carpool_num_txt,item.num));
        helper.setText(R.id.tv_discount,ResHelper.getString(R.string.apply_estimate_tee_carpool_discount_txt,item.discount));
    }
}
