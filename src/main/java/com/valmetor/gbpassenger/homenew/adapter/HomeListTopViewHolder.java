/*
 * Row holder for the list's top block. It finds one HqHomeListTopView in the inflated row and
 * forwards each bind's data bean and callback listener to it, so that view can report actions to
 * the same listener the adapter holds.
 */
package com.valmetor.gbpassenger.homenew.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.main.data.HqCommonDataBean;
import com.valmetor.gbpassenger.main.widget.HqHomeListTopView;

public class HomeListTopViewHolder extends RecyclerView.ViewHolder {
    public View itemView;
    private HqHomeListTopView mHqHomeListTopView;

    public HomeListTopViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        initView(itemView);
    }

    private void initView(View itemView) {
        mHqHomeListTopView = itemView.findViewById(R.id.hq_home_list_top_view);
    }

    /**
     * Called on every bind; the listener is null when the adapter was built with its presenter
     * constructor.
     */
    public void setData(HqCommonDataBean mHqCommonDataBean, HomeTemplateCallBackListener homeTemplateCallBackListener) {
        mHqHomeListTopView.setHomeTopTemplateData(mHqCommonDataBean, homeTemplateCallBackListener);
    }
}
