/*
 * Backs a coupon screen with two requests: a paged query of coupons filtered by the status string
 * given to the constructor, and redemption of a typed coupon key. The query keeps mPage, resets or
 * increments it, and rolls it back in onAfter when a load-more gets no usable list. A successful
 * redemption clears the input, hides the keyboard and reloads page 1. A progress dialog stays up
 * from onBefore to onAfter of the redemption request.
 */
package com.valmetor.gbpassenger.coupon;

import android.app.Service;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.coupon.controller.CouponContract;
import com.valmetor.gbpassenger.coupon.data.CouponBean;
import com.valmetor.gbpassenger.coupon.data.CouponExchangeBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public class CouponPresenter extends AbsPresenter<CouponContract.View> implements CouponContract.Presenter {
    public static final String COUPON_NOT_EXPIRED = "1";
    public static final String COUPON_EXPIRED = "3";
    public static final String COUPON_LOCK = "4";
    private static int total;
    /**
     * Page size for queryCoupons, sent as limit.
     */
    private int mLimit = 10;

    private String mStatus;
    private int mPage = 1;

    public CouponPresenter(@NonNull CouponContract.View view, String status) {
        super(view);
        mStatus = status;
    }

    @Override
    public void queryCoupons(final boolean reLoad) {
        // A reload asks for page 1; otherwise the next page. After pages 1 and 2, a load-more asks
        // for page 3.
        mPage = reLoad ? 1 : mPage + 1;
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        params.put("version", PaxApplication.PF.getVersionName());
        params.put("status", mStatus);
        params.put("page", mPage);
        params.put("limit", mLimit);
        PaxOk.post(RequestUrl.getQueryCoupons())
                .params(params)
                .execute(new JsonCallback<CouponBean>(getContext()) {
                    @Override
                    public void onSuccess(CouponBean couponBean, Call call, Response response) {
                        // With a list present, a reload replaces the view's data. A load-more
                        // reports whether anything came back, so an empty page is passed with
                        // false.
                        if (couponBean != null && couponBean.list != null) {
                            if (reLoad) {
                                mView.showListData(couponBean.list);
                            } else {
                                if (couponBean.list.isEmpty()) {
                                    mView.showLoadMoreData(false, couponBean.list);
                                } else {
                                    mView.showLoadMoreData(true, couponBean.list);
                                }
                            }
                            mView.stopLoading();
                        } else {
                            if (reLoad) { // 刷新的时候才告诉用户，加载更多的时候，没数据就不显示了
                                mView.failLoading();
                            } else {
                                showToast(R.string.coupon_load_fail);
                            }
                        }
                    }

                    @Override
                    public void onAfter(CouponBean couponBean, Exception e) {
                        super.onAfter(couponBean, e);
                        // Rollback when a load-more got a null bean or null list, so the next
                        // load-more asks for the same page again. An empty list is not rolled
                        // back.
                        if (!reLoad && (couponBean == null || couponBean.list == null)) {
                            mPage--;
                        }
                    }
                });
    }

    @Override
    public void getExchange(@NonNull String key) {
        // An empty key only shows a toast and sends no request.
        if (TextUtils.isEmpty(key)) {
            showToast(getString(R.string.coupon_couponkey_null));
            return;
        }

        PaxOk.post(RequestUrl.getCouponskey())
                .params("token", Login.getToken())
                .params("clientType", "0")
                .params("version", PaxApplication.PF.getVersionName())
                .params("latitude", OkLocation.getCurrentLocation() != null ? OkLocation.getCurrentLocation().getLatitude() + "" : "")
                .params("longitude", OkLocation.getCurrentLocation() != null ? OkLocation.getCurrentLocation().getLongitude() + "" : "")
                .params("key", key)
                .execute(new JsonCallback<CouponExchangeBean>(getContext()) {

                    @Override
                    public void onSuccess(CouponExchangeBean couponExchangeBean, Call call, Response response) {

                        // A null bean shows nothing.
                        if (couponExchangeBean != null) {
                            // Return codes: "0" means success, "112" shows the wrong-key message,
                            // and another number such as "5" is translated through
                            // ErrorCodeTranslation. A non-numeric or null code makes parseInt
                            // throw, which leads to the generic failure toast.
                            if (couponExchangeBean.returnCode != null && "0".equals(couponExchangeBean.returnCode)) {
                                showToast(getString(R.string.coupon_exchange_success));
                                mView.showEtCoupon("");
                                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                // Reloads page 1 so the coupon list reflects the redeemed key.
                                queryCoupons(true);
                                mView.closeSoftInput();
                            } else if (couponExchangeBean.returnCode != null && "112".equals(couponExchangeBean.returnCode)) {
                                showToast(getString(R.string.coupon_couponkey_wrong_rewrite));
                            } else {
                                try {
                                    showToast(ErrorCodeTranslation.getErrorMsg(Integer.parseInt(couponExchangeBean.returnCode)));
                                } catch (NumberFormatException ex) {
                                    showToast(R.string.coupon_load_fail);
                                }
                            }
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The dialog opened here is closed in onAfter.
                        showPDialog();
                    }

                    @Override
                    public void onAfter(CouponExchangeBean couponExchangeBean, Exception e) {
                        super.onAfter(couponExchangeBean, e);
                        closePDialog();
                    }
                });
    }

}
