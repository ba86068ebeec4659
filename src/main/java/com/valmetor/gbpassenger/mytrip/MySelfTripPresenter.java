/*
 * Ties AbsTripPresenter to the self-order fragment and the shared adapter, reports the
 * MY_SELF_TRIP type, and adds one step to handling current-trip results.
 */
package com.valmetor.gbpassenger.mytrip;

import androidx.annotation.NonNull;

import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.mytrip.data.MyTripCurrentResponse;
import com.valmetor.gbpassenger.mytrip.data.MyTripSection;

/**
 * 自主下单P层
 */

public class MySelfTripPresenter extends AbsTripPresenter<MySelfTripContract.MySelfTripView> implements MySelfTripContract.Presenter{



    public MySelfTripPresenter(@NonNull MySelfTripContract.MySelfTripView view, BaseQuickAdapter<MyTripSection, BaseViewHolder> mAdpater) {
        super(view, mAdpater);
    }

    @Override
    public void notifyCurrentTripData(MyTripCurrentResponse result) {
        super.notifyCurrentTripData(result);
        // Runs after the base handling of the result, then passes the response's tip text to the
        // view, which forwards it to the parent fragment.
        mView.showNotBizAuthTip(result.tip);
    }

    @Override
    public int getTripPresenterType() {
        return MY_SELF_TRIP;
    }
}
