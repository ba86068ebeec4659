/*
 * Business-trip presenter that passes the view and the fragment's adapter to AbsTripPresenter and
 * returns BUSINESS_TRIP from getTripPresenterType. The loading and click methods the fragment
 * calls come from the base class.
 */
package com.valmetor.gbpassenger.mytrip;

import androidx.annotation.NonNull;

import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.mytrip.data.MyTripSection;

public class BusinessTripPresenter extends AbsTripPresenter<BusinessTripContract.BusinessTripView> implements BusinessTripContract.Presenter {
    public BusinessTripPresenter(@NonNull BusinessTripContract.BusinessTripView view, BaseQuickAdapter<MyTripSection, BaseViewHolder> adpater) {
        super(view, adpater);
    }

    @Override
    public int getTripPresenterType() {
        return BUSINESS_TRIP;
    }
}
