/*
 * Binds one row per FeeDetailCarPoolDescBean in a carpool fee list, putting its num and amount
 * into two resource format strings.
 */
package com.valmetor.gbpassenger.feedetail.adapter;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.feedetail.FeeDetailCarPoolDescBean;
import com.valmetor.gbpassenger.util.ResHelper;

public class CarpoolFeeDetailAdapter extends BaseQuickAdapter<FeeDetailCarPoolDescBean, BaseViewHolder> {

    public CarpoolFeeDetailAdapter() {
        super(R.layout.item_carpool_fee_detail);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, FeeDetailCarPoolDescBean item) {
        // Both texts are built from format strings, so the number and discount sit inside the
        // localized wording rather than standing alone.
        helper.setText(R.id.tv_num, ResHelper.getString(R.string.estimate_carpool_fee_num_txt, item.num));
        helper.setText(R.id.tv_discount, ResHelper.getString(R.string.estimate_carpool_fee_discount_txt, item.amount));
    }
}
