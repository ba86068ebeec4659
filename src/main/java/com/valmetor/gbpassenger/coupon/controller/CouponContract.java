/*
 * Declares the two sides of the coupon screen. The Presenter takes an exchange code or a reload
 * request. The View gets loading states, list data, the entered code and load-more results.
 */
package com.valmetor.gbpassenger.coupon.controller;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.coupon.data.CouponBean;

import java.util.List;

public class CouponContract {

    public interface Presenter {
        void getExchange(String exchangeCode);

        void queryCoupons(boolean reLoad);
    }

    public interface View extends IBaseView {
        void startLoading();

        void stopLoading();

        void failLoading();

        void showListData(List<CouponBean.ListBean> data);

        void showEtCoupon(String couponCode);

        void closeSoftInput();

        void showLoadMoreData(boolean isCoupon, List<CouponBean.ListBean> bean);
    }

}
