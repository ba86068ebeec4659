/*
 * Binds trip orders offered for invoicing to rows of item_itinerary_trip_new, with optional month
 * headers and a selection mark.
 */
package com.valmetor.gbpassenger.invoice.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.invoice.data.HqInvoiceOrderListBean;

import java.util.List;

public class ItineraryNewAdapter extends BaseQuickAdapter<HqInvoiceOrderListBean.HqTripListBean, BaseViewHolder> {
    public ItineraryNewAdapter(@Nullable List<HqInvoiceOrderListBean.HqTripListBean> data) {
        super(R.layout.item_itinerary_trip_new, data);
    }

    /**
     * Both amounts are inserted into format strings. An empty or null amount is replaced by the
     * itinerary_no_amount text before formatting, so the row never shows a blank amount.
     */
    @Override
    protected void convert(int positon, BaseViewHolder helper, HqInvoiceOrderListBean.HqTripListBean item) {
        //联单金额
        helper.setText(R.id.tv_item_itinerary_order_amount, String.format(mContext.getString(R.string.itinerary_order_amount), TextUtils.isEmpty(item.getOrderAmount()) ? mContext.getString(R.string.itinerary_no_amount) : item.getOrderAmount()));
        //可开票金额
        helper.setText(R.id.tv_item_itinerary_invoice_amount, String.format(mContext.getString(R.string.itinerary_invoice_amount), TextUtils.isEmpty(item.getInvoiceAmount()) ? mContext.getString(R.string.itinerary_no_amount) : item.getInvoiceAmount()));
        helper.setText(R.id.tv_item_current_book_time, item.bookingTime);
        helper.setText(R.id.tv_item_itinerary_start_addr, item.bookingStartAddr);
        helper.setText(R.id.tv_item_itinerary_end_addr, item.bookingEndAddr);
        helper.setSelected(R.id.item_select, item.isSelected);

        // The month text is set on every row, but its visibility follows isShowMonthDate, so only
        // flagged rows show it. Setting both on each bind keeps a recycled row from keeping an
        // earlier header.
        helper.setText(R.id.tv_monthdate, item.monthDate);
        helper.setVisible(R.id.tv_monthdate, item.isShowMonthDate);
    }
}
