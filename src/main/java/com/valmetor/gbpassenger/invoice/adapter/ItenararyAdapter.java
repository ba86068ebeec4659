/*
 * Binds completed trip orders to rows of item_itenarary_trip. Each row shows the paid amount with
 * a yuan suffix, the service type, finish time, addresses, rider phone and a selection mark.
 */
package com.valmetor.gbpassenger.invoice.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.invoice.data.ItenararyResponse;
import com.valmetor.gbpassenger.util.ResHelper;

import java.util.List;

public class ItenararyAdapter extends BaseQuickAdapter<ItenararyResponse.OrderListBean, BaseViewHolder> {
    public ItenararyAdapter(@Nullable List<ItenararyResponse.OrderListBean> data) {
        super(R.layout.item_itenarary_trip, data);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, ItenararyResponse.OrderListBean item) {
        // TextUtils.isEmpty covers both null and "", so either case shows 0 with the suffix. A
        // value such as 23.5 is shown as 23.5 followed by the suffix text.
        if (!TextUtils.isEmpty(item.actualPay)) {
            helper.setText(R.id.tv_item_itenarary_amount, item.actualPay + mContext.getString(R.string.my_account_yuan));
        } else {
            helper.setText(R.id.tv_item_itenarary_amount, "0" + mContext.getString(R.string.my_account_yuan));
        }

        String type ="";
        // For carpool, the service type name is put into the pooling format string. Any other
        // isCarpool value shows the name as it is.
        if (item.isCarpool == 1) { // 1 是拼车
            type = ResHelper.getString(R.string.itenarary_car_type_pooling, item.serviceTypeName);
        } else {
            type = item.serviceTypeName;
        }

        helper.setText(R.id.tv_item_itenarary_order_num, item.orderNo);
        helper.setText(R.id.item_my_trip_current_service_type, type);
        helper.setText(R.id.tv_item_current_book_time, item.finishedDate);
        helper.setText(R.id.tv_item_itenarary_start_addr, item.startAddr);
        helper.setText(R.id.tv_item_itenarary_end_addr, item.endAddr);
        helper.setText(R.id.tv_item_itenarary_phone, item.riderPhone);

        // The adapter only reads isSelected. The selected state is set on every bind, so a
        // recycled row shows its own item's mark.
        helper.setSelected(R.id.item_select, item.isSelected);

    }
}
