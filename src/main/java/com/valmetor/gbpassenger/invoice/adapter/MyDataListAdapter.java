/*
 * Binds invoice application records to rows of item_invoice_list, choosing type and status labels
 * from the invoiceType and status codes. It also formats the date, amounts and express details.
 * Electronic invoices (type 1) and paper invoices use separate status tables, and later steps in
 * convert can override visibility set by the earlier branches.
 */
package com.valmetor.gbpassenger.invoice.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.invoice.data.InvoiceListEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyDataListAdapter extends BaseQuickAdapter<InvoiceListEntity.InvoiceEntity, BaseViewHolder> {
    public MyDataListAdapter(@Nullable List<InvoiceListEntity.InvoiceEntity> data) {
        super(R.layout.item_invoice_list, data);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, InvoiceListEntity.InvoiceEntity item) {
        // Electronic invoices hide the cancel action, number and express rows up front. Status 0,
        // and any code other than 1 or 2, fall back to the waiting label.
        int type = item.invoiceType;
        if (type == 1) {//电子发票
            helper.setText(R.id.invoice_tv_type, R.string.invoice_electric);
            helper.setVisible(R.id.invoice_tv_cancel_make, false);
            helper.setVisible(R.id.invoice_ll_number, false);
            helper.setVisible(R.id.invoice_ll_express, false);
            if (item.status == 0) {
                helper.setText(R.id.invoice_tv_status, R.string.invoice_wait_make_invoice);
            } else if (item.status == 1) {
                helper.setText(R.id.invoice_tv_status, R.string.invoice_already_make_elec_invoice);
            } else if (item.status == 2) {
                helper.setText(R.id.invoice_tv_status, R.string.invoice_already_cancel_invoice);
            } else {
                helper.setText(R.id.invoice_tv_status, R.string.invoice_wait_make_invoice);
            }
        } else {//纸质发票
            helper.setText(R.id.invoice_tv_type, R.string.invoice_paper);
            // Paper codes map 0 and 4 to waiting, 1 to issued, 2, 5 and 6 to cancelled, and 3 to
            // sent. The cancel view's text changes per code, but it is hidden in each listed case.
            // A code outside 0 to 6 sets no status text, so the view keeps whatever it last held.
            if (item.status == 0) {
                helper.setText(R.id.invoice_tv_status, R.string.invoice_wait_make_invoice);
                helper.setText(R.id.invoice_tv_cancel_make, R.string.invoice_already_cancel_invoice);
                helper.setVisible(R.id.invoice_tv_cancel_make, false);
            } else if (item.status == 1) {
                helper.setText(R.id.invoice_tv_status, R.string.invoice_already_make_invoice);
                helper.setVisible(R.id.invoice_tv_cancel_make, false);
            } else if (item.status == 2) {
                helper.setText(R.id.invoice_tv_status, R.string.invoice_already_cancel_invoice);
                helper.setText(R.id.invoice_tv_cancel_make, R.string.invoice_check_invoice);
                helper.setVisible(R.id.invoice_tv_cancel_make, false);
            } else if (item.status == 3) {
                helper.setText(R.id.invoice_tv_status, R.string.invoice_already_send_invoice);
                helper.setText(R.id.invoice_tv_cancel_make, R.string.invoice_tracking_logistics);
                helper.setVisible(R.id.invoice_tv_cancel_make, false);
                helper.setVisible(R.id.invoice_ll_number, false);
                helper.setVisible(R.id.invoice_ll_express, true);
            } else if (item.status == 4) {
                helper.setText(R.id.invoice_tv_status, R.string.invoice_wait_make_invoice);
                helper.setVisible(R.id.invoice_tv_cancel_make, false);
            } else if (item.status == 5) {
                helper.setText(R.id.invoice_tv_status, R.string.invoice_already_cancel_invoice);
                helper.setText(R.id.invoice_tv_cancel_make, R.string.invoice_check_invoice);
                helper.setVisible(R.id.invoice_tv_cancel_make, false);
            } else if (item.status == 6){
                helper.setText(R.id.invoice_tv_status, R.string.invoice_already_cancel_invoice);
                helper.setText(R.id.invoice_tv_cancel_make, R.string.invoice_check_invoice);
                helper.setVisible(R.id.invoice_tv_cancel_make, false);
            }
        }

        // The date pattern comes from a string resource, and a new formatter is built for each
        // bound row.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(mContext.getString(R.string.invoice_date_format));
        helper.setText(R.id.invoice_tv_balance, item.theRestAmountString);
        // createDate 为秒，补 "000" 转为毫秒
        helper.setText(R.id.invoice_tv_time, sdf.format(new Date(Long.valueOf(item.createDate + "000"))));
        helper.setText(R.id.invoice_tv_title, item.invoiceTitle);
        helper.setText(R.id.invoice_tv_content, item.invoiceContent);
        // The amount string is parsed as a double and cast to long, which drops the fraction, so
        // 12.80 shows as 12 plus the yuan text. A null or non-numeric amountString makes the
        // parsing throw.
        helper.setText(R.id.invoice_tv_money, (long) (Double.parseDouble(item.amountString)) + mContext.getString(R.string.invoice_yuan));

        // This runs after the status branches and overrides them. An empty i_express hides the
        // express row even for paper status 3, and a non-empty one shows it even for electronic
        // invoices.
        if (TextUtils.isEmpty(item.i_express)) {
            helper.setVisible(R.id.invoice_ll_express, false);
        }else {
            helper.setVisible(R.id.invoice_ll_express, true);
            helper.setText(R.id.invoice_tv_express, item.i_express);
        }
        // The number text is set for every row, even where the branches above hid its container.
        helper.setText(R.id.invoice_tv_number, item.i_number);

        // When invoiceNum is 1 the count view is cleared.
        if (item.invoiceNum != 1) {
            // invoice_count is formatted with the count, so for 3 invoices the resource's
            // placeholder is filled with 3.
            String invoiceCount = mContext.getString(com.valmetor.gbpassenger.R.string.invoice_count, item.invoiceNum);
            helper.setText(R.id.invoice_tv_amount, invoiceCount);
        } else {
            helper.setText(R.id.invoice_tv_amount, "");
        }
    }
}
