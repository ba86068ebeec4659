package com.valmetor.gbpassenger.coupon.controller;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.coupon.data.CouponDataBean;

import java.util.List;

public class CouponListContract {

    public interface Presenter {
        /**
         * status is the coupon status to list; reLoad restarts at the first page, otherwise the
         * following page of the same list is requested.
         */
        void getListData(int status, boolean reLoad);
    }

    public interface View extends IBaseView {
        void stopLoading();

        void failLoading();

        void adapterData(List<CouponDataBean.CouponListBean> listBeens, boolean isLoadMore);

        void noMoreData();
    }

}
