/*
 * Binds historical invoice records to rows of item_invoice_list_new, showing type, status name,
 * date and amount as they arrive in the bean.
 */
package com.valmetor.gbpassenger.invoice.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.invoice.data.HqHistoryInvoicesBean;

import java.util.List;

public class InvoiceListAdapter extends BaseQuickAdapter<HqHistoryInvoicesBean.HqHistoryInvoiceListBean, BaseViewHolder> {
    public InvoiceListAdapter(@Nullable List<HqHistoryInvoicesBean.HqHistoryInvoiceListBean> data) {
        super(R.layout.item_invoice_list_new, data);
    }

    /**
     * TextUtils.equals treats a null invoiceType as unequal to "1", so a missing type is shown as
     * paper. The status, date and amount strings go on the row unchanged, with no currency suffix
     * added.
     */
    @Override
    protected void convert(int positon, BaseViewHolder helper, HqHistoryInvoicesBean.HqHistoryInvoiceListBean item) {
        // 发票类型：1 电子发票，其他为纸质发票
        if(TextUtils.equals(item.invoiceType,"1")){
            helper.setText(R.id.invoice_tv_type, R.string.invoice_electric);
        }else {
            helper.setText(R.id.invoice_tv_type, R.string.invoice_paper);
        }
        helper.setText(R.id.invoice_tv_status, item.statusName);
        helper.setText(R.id.invoice_tv_time, item.invoiceDate);
        helper.setText(R.id.invoice_tv_money,item.amount);
    }
}
