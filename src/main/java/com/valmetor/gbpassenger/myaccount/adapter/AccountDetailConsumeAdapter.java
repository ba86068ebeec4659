/*
 * Binds each consumption record to one row of item_account_detail_consume. Each row shows the
 * amount with a leading minus sign, the time, and the start and end addresses. The base adapter
 * inflates the layout passed to the constructor and calls convert for each bound row.
 */
package com.valmetor.gbpassenger.myaccount.adapter;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.myaccount.data.HqAccountDetailConsumeBean;

import java.util.List;

public class AccountDetailConsumeAdapter extends BaseQuickAdapter<HqAccountDetailConsumeBean.ConsumeListBean,BaseViewHolder> {

    public AccountDetailConsumeAdapter(@Nullable List<HqAccountDetailConsumeBean.ConsumeListBean> data) {
        super(R.layout.item_account_detail_consume, data);
    }

    @Override
    protected void convert(int positon,BaseViewHolder helper, HqAccountDetailConsumeBean.ConsumeListBean item) {
        // The amount text is joined to "-" as a string, so an amount of "12.5" shows as "-12.5"
        // and a null amount shows as "-null".
        helper.setText(R.id.tv_consume_amount,"-"+item.amount);
        helper.setText(R.id.tv_consume_time,item.time);
        helper.setText(R.id.tv_start_address,item.startAddress);
        helper.setText(R.id.tv_end_address,item.endAddress);
    }
}
