/*
 * Sends the two server requests for a daily charter order and turns their replies into view calls.
 * The lookup sends the order id, toggles the loading states and passes an accepted reply to
 * showData. Cancellation sends the order number and hands any parsed reply to doCancelReason,
 * which decides what comes next. notifyCancelOrder tells other parts of the app, in process, that
 * an order was cancelled.
 */
package com.valmetor.gbpassenger.mytrip.daily;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.data.DailyCancelOrderResponse;
import com.valmetor.gbpassenger.mytrip.data.DailyOrderInfoResponse;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public class DailypayedDetailPresenter extends AbsPresenter<DailypayedDetailContract.DailypayedDetailView> implements DailypayedDetailContract.IDailypayedDetailPresenter {
    private String mOrderId;
    private String mOrderNo;
    private int mServiceType;

    /**
     * The order number comes before the order id in this signature, and callers must keep that
     * order.
     */
    public DailypayedDetailPresenter(@NonNull DailypayedDetailContract.DailypayedDetailView view, String orderNo, String orderId, int serviceType) {
        super(view);
        mOrderId = orderId;
        mOrderNo = orderNo;
        mServiceType = serviceType;
    }

    @Override
    public void fetchOrderInfo() {
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        // The lookup is keyed by the order id under "mainOrderId", along with the login token.
        params.put("mainOrderId", mOrderId);
        PaxOk.post(RequestUrl.getDailyOrderList())
                .params(params)
                .execute(new JsonCallback<DailyOrderInfoResponse>(mView.getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        mView.showLoading();
                    }

                    @Override
                    public void onAfter(DailyOrderInfoResponse dailyOrderInfoResponse, Exception e) {
                        super.onAfter(dailyOrderInfoResponse, e);
                        if(dailyOrderInfoResponse == null) {
                            mView.failLoading();
                        } else {
                            mView.closeLoading();
                        }
                    }

                    @Override
                    public void onSuccess(DailyOrderInfoResponse dailyOrderInfoResponse, Call call, Response response) {
                        // Only a reply with returnCode 0 and a non-null order reaches the view;
                        // anything else returns silently.
                        if(dailyOrderInfoResponse == null
                                || dailyOrderInfoResponse.returnCode != 0
                                || dailyOrderInfoResponse.charteredOrder == null) {
                            return;
                        }
                        mView.showData(dailyOrderInfoResponse);
                    }
                });
    }

    @Override
    public void cancelOrder() {
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        // Cancellation identifies the order by its number under "charteredNo", not by the id that
        // the lookup uses.
        params.put("charteredNo", mOrderNo);
        PaxOk.post(RequestUrl.getCancelDailyOrder())
                .params(params)
                .execute(new JsonCallback<DailyCancelOrderResponse>(mView.getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter(DailyCancelOrderResponse dailyCancelOrderResponse, Exception e) {
                        super.onAfter(dailyCancelOrderResponse, e);
                    }

                    @Override
                    public void onSuccess(DailyCancelOrderResponse dailyCancelOrderResponse, Call call, Response response) {
                        // With no parsed reply, the toast shows the translated message for code 1;
                        // otherwise the view decides between a dialog and routing.
                        if(dailyCancelOrderResponse == null) {
                            DailypayedDetailPresenter.this.showToast(ErrorCodeTranslation.getErrorMsg(1));
                        } else {
                            mView.doCancelReason(dailyCancelOrderResponse);
                        }
                    }
                });
    }

    @Override
    public void notifyCancelOrder() {
        // The broadcast goes through LocalBroadcastManager, so only receivers registered in this
        // process for this exact action string see it.
        Intent intent = new Intent("normal_order_cancle");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }
}
