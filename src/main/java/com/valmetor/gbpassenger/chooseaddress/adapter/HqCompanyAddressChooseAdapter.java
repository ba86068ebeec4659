/*
 * Binds company address entries to rows for the company address picker. Each row is created from
 * one layout and filled by HqCompanyAddressChooseHolder, which shows either an address or a city
 * heading. Tapping an address passes that entry to the presenter's setResult, which hands it back
 * as the screen's result.
 */
package com.valmetor.gbpassenger.chooseaddress.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.RecyclerBaseAdapter;
import com.valmetor.gbpassenger.chooseaddress.HqCompanyAddrChooseContract;
import com.valmetor.gbpassenger.chooseaddress.data.HqCompanySelectedAddressBean;

public class HqCompanyAddressChooseAdapter extends RecyclerBaseAdapter<HqCompanySelectedAddressBean> {
    /**
     * May be null; taps are then ignored.
     */
    private HqCompanyAddrChooseContract.Presenter mPresent;

    public HqCompanyAddressChooseAdapter(Context context, HqCompanyAddrChooseContract.Presenter mPresent) {
        super(context);
        this.mPresent = mPresent;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = inflateView(context, R.layout.item_company_address_choose, parent, false);
        return new HqCompanyAddressChooseHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so the click listener captures the entry bound at this position; each rebind
        // installs a new listener for the new entry.
        final HqCompanySelectedAddressBean mHqCompanySelectedAddressBean = getItem(position);
        if (holder instanceof HqCompanyAddressChooseHolder) {
            HqCompanyAddressChooseHolder companyAddressChooseHolder = (HqCompanyAddressChooseHolder) holder;
            companyAddressChooseHolder.setData(mHqCompanySelectedAddressBean);
            // The listener sits on the address view only; heading rows hide that view, so city
            // headings cannot be picked.
            companyAddressChooseHolder.companyAddressNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPresent != null){
                        mPresent.setResult(mHqCompanySelectedAddressBean);
                    }
                }
            });
        }

    }

}
