package com.valmetor.gbpassenger.coupon.controller;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.coupon.data.CouponDataBean;

import java.util.List;

public class CouponListContract {

    public interface Presenter {
        /**
         * title is an int, not text; isNext marks a request for the following page of the same
         * list.
         */
        void getListData(int title, boolean isNext);
    }

    public interface View extends IBaseView {
        void stopLoading();

        void failLoading();

        void adapterData(List<CouponDataBean.CouponListBean> listBeens, boolean isLoadMore);

        void noMoreData();
    }

}
