/*
 * Shows a daily-rental order that is placed but not yet paid in advance, and lets the passenger
 * open the fee rules, pay the advance or cancel. The order id and order number come in through the
 * bundle built by start. The presenter is built from them in initObjects, and initData relies on
 * that presenter to fetch the order. The presenter reports back through the DailyOrderingView
 * callbacks. showDailyOrderingData fills the screen and caches the city and service ids that the
 * fee link, cancel flow and paid-detail screen reuse. A cancel that ends with RESULT_OK for
 * CANCEL_ORDER closes this screen.
 */
package com.valmetor.gbpassenger.mytrip.daily;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAndRightTextAdapter;
import com.valmetor.gbpassenger.cancelorder.CancelReasonActivity;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.data.DailyCancelOrderResponse;
import com.valmetor.gbpassenger.mytrip.data.DailyOrderInfoResponse;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;

/**
 * 日租下单成功页
 */

public class DailyOrderingActivity extends BaseTitleBarActivityWithUIStuff implements DailyOrderingContract.DailyOrderingView {
    private ImageView mCarImg;
    private TextView mCarName;
    private TextView mDailyOrderingAmount;
    private TextView mDailyOrderingNotify;
    private LoadingLayout mLoadingLayout;
    private View mFeeDetail;
    private View mPayOrder;

    /**
     * Created once in initObjects from the two order ids and used by every button handler.
     */
    private DailyOrderingPresenter mPresenter;

    private String mOrderId; // 主订单号
    private String mOrderNo; // 订单号
    /**
     * mCityId and mServiceId are set only in showDailyOrderingData, so until the order loads
     * mCityId is null and mServiceId is 0.
     */
    private String mCityId;
    private int mServiceId;

    /**
     * Packs both ids under the keys "orderNo" and "orderId" that parseBundle reads back;
     * isFinishSelf is handed to IntentUtil.redirect unchanged.
     */
    public static void start(Context context, String orderId, String orderNo, boolean isFinishSelf){
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putString("orderId", orderId);
        IntentUtil.redirect(context, DailyOrderingActivity.class, isFinishSelf, bundle);
    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_daily_ordering;
    }

    @Override
    protected void findViews() {
        mCarImg = (ImageView) findViewById(R.id.daily_ordering_car_img);
        mCarName = (TextView) findViewById(R.id.order_pay_car_name);
        mDailyOrderingAmount = (TextView) findViewById(R.id.daily_ordering_amount);
        mDailyOrderingNotify = (TextView) findViewById(R.id.daily_ordering_notify);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        mFeeDetail = findViewById(R.id.daily_ordering_fee_detail);
        mPayOrder = findViewById(R.id.daily_ordering_pay_order);

    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        // With no bundle both ids stay null, and initData then shows the failed-loading state
        // instead of sending a request.
        if( bundle != null ) {
            mOrderId = bundle.getString("orderId");
            mOrderNo = bundle.getString("orderNo");
        }
    }

    @Override
    protected void initObjects() {
        setTitle(getString(R.string.mytrip_daily));
        TopBarLeftBackAndRightTextAdapter adapter = new TopBarLeftBackAndRightTextAdapter(this);
        adapter.setRightTextStr(getString(R.string.mytrip_cancel_order));
        mTopbarView.setAdapter(adapter);

        // The null check keeps an existing presenter if this runs again, so its in-flight state
        // such as the cancel guard is not lost.
        if( mPresenter == null ) {
            mPresenter = new DailyOrderingPresenter(this, mOrderId, mOrderNo);
        }
    }

    @Override
    protected void initData() {
        // Both ids are required because the fetch and pay requests send mOrderId while the cancel
        // flow sends mOrderNo.
        if( !TextUtils.isEmpty(mOrderId) && !TextUtils.isEmpty(mOrderNo) ) {
            mPresenter.fetchOrderInfo();
        } else {
            mLoadingLayout.failedLoading();
        }
    }

    @Override
    protected void setListener() {
        mFeeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the price-rules page link: encodedPath takes the H5 host plus page path
                // as is, and each appended query value is encoded. With no loaded order the link
                // carries serviceId "0" because the int is turned into text by concatenation.
                Uri.Builder builder = new Uri.Builder();
                builder.encodedPath(RequestUrl.getH5Host() + "app/priceApp.jsp");
                builder.appendQueryParameter("cityId", mCityId);
                builder.appendQueryParameter("serviceId", mServiceId + "");
                builder.appendQueryParameter("token", Login.getToken());
                String url = builder.toString();
                WebViewActivity.start(DailyOrderingActivity.this, url,
                        getString(R.string.estimate_txt_fee_introduce), false);
            }
        });

        mPayOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.payAdvance();
            }
        });

        mTopbarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel type "27" is passed through the presenter back into doCancelReason
                // and on to CancelReasonActivity.
                mPresenter.cancelOrder("27");
            }
        });
    }

    @Override
    public void doCancelReason(final DailyCancelOrderResponse dailyCancelOrder, String cancelType) {
        String returnMessage = dailyCancelOrder.returnMessage;
        String cancelBtnText, keepBtnText;
        if( !TextUtils.isEmpty(returnMessage) ) {
            if( dailyCancelOrder.serviceType == 1 ) {
                keepBtnText = getString(R.string.mytrip_continue_waiting);
            } else {
                keepBtnText = getString(R.string.mytrip_temporarily_canceled);
            }
            if( dailyCancelOrder.cancelBlackCount == 0 ) {
                cancelBtnText = getString(R.string.mytrip_cancel_trip);
            } else {
                cancelBtnText = getString(R.string.mytrip_still_canceled);
            }
            SYDialogUtil.showMsgDialog(this, getString(R.string.mytrip_tip), Gravity.LEFT, returnMessage, cancelBtnText, keepBtnText,
                    new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int which) {
                            dealCancelType(dailyCancelOrder.returnCode, dailyCancelOrder.cause, cancelType);
                        }
                    }, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );
        } else {
            dealCancelType(dailyCancelOrder.returnCode, dailyCancelOrder.cause, cancelType);
        }
    }

    /**
     * Codes 0 and 153 open CancelReasonActivity with request code CANCEL_ORDER so its result
     * returns to onActivityResult. Code 113 and every other code show the translated error as a
     * toast and leave the screen open.
     */
    private void dealCancelType(int code, String cause, String cancelType) {
        switch ( code ) {
            case 0: {
                CancelReasonActivity.start(this, mOrderNo, mOrderId, cancelType, mServiceId, CANCEL_ORDER);
            }
            break;
            case 113: {
                showToast(ErrorCodeTranslation.getErrorMsg(code));
            }
            break;
            case 153: {
                CancelReasonActivity.start(this, mOrderNo, mOrderId, cancelType, mServiceId, CANCEL_ORDER);
            }
            break;
            default: {
                showToast(ErrorCodeTranslation.getErrorMsg(code));
            }
            break;
        }
    }

    private static final int CANCEL_ORDER = 117;

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean isInnerSponsor) {
        super.onActivityResult(requestCode, resultCode, data, isInnerSponsor);
        if( resultCode == Activity.RESULT_OK ) {
            if( requestCode == CANCEL_ORDER ) {
                finish();
                return true;
            }
        }
        return false;
    }

    @Override
    public void showLoading() {
        mLoadingLayout.startLoading();
    }

    @Override
    public void closeLoading() {
        mLoadingLayout.stopLoading();
    }

    @Override
    public void failLoading() {
        mLoadingLayout.failedLoading();
    }

    @Override
    public void showDailyOrderingData(DailyOrderInfoResponse response) {
        // The order's orderType is kept as the service id and reused by the fee link,
        // CancelReasonActivity and DailypayedDetailActivity.
        mCityId = response.charteredOrder.cityId;
        mServiceId = response.charteredOrder.orderType;
        mDailyOrderingAmount.setText(response.charteredOrder.amount);

        // Only the first car is shown; a null, empty or null-headed list leaves the car image and
        // name as laid out.
        if( response.charteredCarList != null && response.charteredCarList.size() > 0 &&
                response.charteredCarList.get(0) != null ) {
            DailyOrderInfoResponse.CharteredCarListEntity car = response.charteredCarList.get(0);
            RequestOptions options = new RequestOptions();
            GlideImageLoader.load(this, car.carImage, mCarImg, options);

            // The format string receives the group name and a fixed count of "1".
            mCarName.setText(getString(R.string.mytrip_car_num, car.groupName, "1"));
        }
        mDailyOrderingNotify.setText(response.advanceDepositOrderPriceMsg);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showPayFailDialog(int status) {

    }

    @Override
    public void gotoDailypayedDetail() {
        // Tells in-app listeners the order changed before moving on to the paid detail screen and
        // closing this one.
        notifyOrderStatus(15);
        DailypayedDetailActivity.show(this, mOrderId, mOrderNo, mServiceId);
        finish();
    }

    @Override
    public void gotoCompletionCreditCard() {
        finish();
    }


    /**
     * Sent through LocalBroadcastManager, so only receivers in this app process registered for
     * "daily_order_change" get the order number and status.
     */
    private void notifyOrderStatus(int status) {
        Intent intent = new Intent();
        intent.setAction("daily_order_change");
        intent.putExtra("orderNo", mOrderNo);
        intent.putExtra("orderStatus", status);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
