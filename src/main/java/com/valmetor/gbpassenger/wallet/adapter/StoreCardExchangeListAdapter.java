/*
 * Binds each store card exchange record to a row of item_storecard_exchange, writing its amount,
 * source name, time and type name into four text views. The record list itself is handed to the
 * base adapter when the adapter is built.
 */
package com.valmetor.gbpassenger.wallet.adapter;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.wallet.data.HqStoreCardExchangeListBean;

import java.util.List;

public class StoreCardExchangeListAdapter extends BaseQuickAdapter <HqStoreCardExchangeListBean.ExchangeListBean,BaseViewHolder>{


    public StoreCardExchangeListAdapter(@Nullable List<HqStoreCardExchangeListBean.ExchangeListBean> data) {
        super(R.layout.item_storecard_exchange, data);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, HqStoreCardExchangeListBean.ExchangeListBean item) {
        // The amount gets a leading plus sign, so "50" is shown as "+50".
        helper.setText(R.id.tv_exchange_amount,"+"+item.amount);
        helper.setText(R.id.tv_exchange_source_name,item.sourceName);
        helper.setText(R.id.tv_exchange_time,item.time);
        helper.setText(R.id.tv_exchange_type_name,item.typeName);
    }

}
