/*
 * Binds each recharge record to one row of item_storecard_exchange. Each row shows the amount with
 * a leading plus sign, the source name, the type name and the time. The base adapter inflates the
 * layout passed to the constructor and calls convert for each bound row.
 */
package com.valmetor.gbpassenger.myaccount.adapter;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.myaccount.data.HqAccountDetailRechargeBean;

import java.util.List;

public class AccountDetailRechargeAdapter extends BaseQuickAdapter<HqAccountDetailRechargeBean.RechargeListBean,BaseViewHolder> {

    public AccountDetailRechargeAdapter(@Nullable List<HqAccountDetailRechargeBean.RechargeListBean> data) {
        super(R.layout.item_storecard_exchange, data);
    }

    @Override
    protected void convert(int positon,BaseViewHolder helper, HqAccountDetailRechargeBean.RechargeListBean item) {
        // The amount text is joined to "+" as a string, so "30" shows as "+30" and a null amount
        // shows as "+null".
        helper.setText(R.id.tv_exchange_amount,"+"+item.amount);
        helper.setText(R.id.tv_exchange_source_name,item.sourceName);
        helper.setText(R.id.tv_exchange_type_name,item.typeName);
        helper.setText(R.id.tv_exchange_time,item.time);
    }
}
