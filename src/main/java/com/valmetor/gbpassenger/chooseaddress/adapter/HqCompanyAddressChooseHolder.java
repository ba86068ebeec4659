/*
 * Holds the views of one company address row, which acts either as a selectable address or as a
 * city heading. setData picks the form from the entry's item type, showing one section and hiding
 * the other.
 */
package com.valmetor.gbpassenger.chooseaddress.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.data.HqCompanySelectedAddressBean;

public class HqCompanyAddressChooseHolder extends RecyclerView.ViewHolder {
    /**
     * Public so the adapter can attach the click listener that returns the chosen address.
     */
    public View companyAddressNameView;
    private TextView companyAddressNameTv;
    private View companyCityTitleView;
    private TextView companyCityTitleTv;
    public HqCompanyAddressChooseHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }
    private void initView(View itemView) {
        companyAddressNameView = itemView.findViewById(R.id.company_address_name_view);
        companyAddressNameTv = itemView.findViewById(R.id.company_address_name_tv);
        companyCityTitleView = itemView.findViewById(R.id.company_city_title_view);
        companyCityTitleTv = itemView.findViewById(R.id.company_city_title_tv);
    }

    /**
     * The entry must be non-null; its fields are read without a check.
     */
    public void setData(HqCompanySelectedAddressBean mHqCompanySelectedAddressBean) {
        //处理单元布局
        if (mHqCompanySelectedAddressBean.itemType == 2){
            companyAddressNameView.setVisibility(View.VISIBLE);
            companyCityTitleView.setVisibility(View.GONE);
            companyAddressNameTv.setText(mHqCompanySelectedAddressBean.address);
         //处理分组布局
        }else {
            companyAddressNameView.setVisibility(View.GONE);
            companyCityTitleView.setVisibility(View.VISIBLE);
            companyCityTitleTv.setText(mHqCompanySelectedAddressBean.cityName);
        }
    }
}
