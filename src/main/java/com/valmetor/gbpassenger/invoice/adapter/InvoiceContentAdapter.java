/*
 * Binds a list of invoice content options to rows of invoice_content_item, one text per option.
 */
package com.valmetor.gbpassenger.invoice.adapter;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.invoice.data.InvoiceContentResponse;

import java.util.List;

public class InvoiceContentAdapter extends BaseQuickAdapter<InvoiceContentResponse.InvoiceContentInfo, BaseViewHolder> {
    public InvoiceContentAdapter(@Nullable List<InvoiceContentResponse.InvoiceContentInfo> data) {
        super(R.layout.invoice_content_item, data);
    }

    /**
     * Each row shows only the option's typeName, and the position argument is not used.
     */
    @Override
    protected void convert(int positon, BaseViewHolder helper, InvoiceContentResponse.InvoiceContentInfo item) {
        helper.setText(R.id.invoice_content_item, item.typeName);

    }
}
