/*
 * Loads a finished chartered daily order and keeps its child orders' evaluation state in step with
 * other screens. fetchOrderInfo posts the token and main order id, drives the view's loading
 * states from the callback, and on a valid response registers a local broadcast receiver and hands
 * the data to the view. When a child order is rated elsewhere, the receiver forwards its order
 * number to the view, which calls updateChildOrder and then checkEvaluationIfNotify; once every
 * child is rated, a broadcast carrying this main order number reports the whole order as
 * evaluated. The receiver is unregistered in onDestroy.
 */
package com.valmetor.gbpassenger.mytrip.daily;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.L;

import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.data.DailyOrderInfoResponse;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class DailyCompletePresenter extends AbsPresenter<DailyCompleteContract.DailyCompleteView> implements
        DailyCompleteContract.IDailyCompletePresenter {
    private String mOrderId;
    private String mOrderNo;
    private int mServiceType;
    private DailyOrderChangeBroadcast mDailyOrderChangeBroadcast;

    public DailyCompletePresenter(@NonNull DailyCompleteContract.DailyCompleteView view, String orderNo, String
            orderId, int serviceType) {
        super(view);
        mOrderId = orderId;
        mOrderNo = orderNo;
        mServiceType = serviceType;
    }

    public void fetchOrderInfo() {

        HttpParams params = new HttpParams();
        // Only the token and mOrderId are sent; mOrderNo is used later in the completion
        // broadcast.
        params.put("token", Login.getToken());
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
                    public void onAfter(DailyOrderInfoResponse orderInfoResponse, Exception e) {
                        super.onAfter(orderInfoResponse, e);
                        // A null result shows the failure state with its reload button; any
                        // non-null result closes loading, even one that onSuccess then ignores.
                        if (orderInfoResponse == null) {
                            mView.failLoading();
                        } else {
                            mView.closeLoading();
                        }

                    }

                    @Override
                    public void onSuccess(DailyOrderInfoResponse dailyOrderInfoResponse, Call call, Response
                            response) {
                        // Data reaches the view only when it is still attached, returnCode is 0
                        // and charteredOrder is present, since showData dereferences
                        // charteredOrder without checks.
                        if (isViewAttached() && dailyOrderInfoResponse != null && dailyOrderInfoResponse.returnCode == 0 &&
                                dailyOrderInfoResponse.charteredOrder != null) {
                            // The receiver is registered only after a good load, so evaluation
                            // broadcasts sent before that are not heard.
                            registerOrdeChange();
                            mView.showData(dailyOrderInfoResponse);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterOrdeChange();
    }

    private void registerOrdeChange() {
        // Reuses one receiver instance so onDestroy unregisters the same object that was
        // registered.
        if (mDailyOrderChangeBroadcast == null) {
            mDailyOrderChangeBroadcast = new DailyOrderChangeBroadcast();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("daily_child_order_evaluation");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mDailyOrderChangeBroadcast, filter);
    }

    private void unregisterOrdeChange() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mDailyOrderChangeBroadcast);
    }

    @Override
    public int updateChildOrder(List<DailyOrderInfoResponse.CharteredCarListEntity> mList, String orderNo, boolean
            evaluation) {
        int postion = -1;
        // Linear scan that stops at the first matching order number; e.g. a match at index 2 sets
        // isAppraisal to 1 (or 0 when evaluation is false) and returns 2.
        for (int i = 0; i < mList.size(); i++) {
            DailyOrderInfoResponse.CharteredCarListEntity entity = mList.get(i);
            if (entity.orderNo.equals(orderNo)) {
                entity.isAppraisal = evaluation ? 1 : 0;
                postion = i;
                break;
            }
        }
        return postion;
    }

    @Override
    public void checkEvaluationIfNotify(List<DailyOrderInfoResponse.CharteredCarListEntity> mList) {
        int count = 0;
        for (DailyOrderInfoResponse.CharteredCarListEntity entity : mList) {
            if (entity.isAppraisal == 1) {
                count++;
            }

        }

        // Every row must have isAppraisal 1: with 3 rows and count 3 the broadcast goes out, with
        // count 2 nothing is sent. An empty list also passes, since 0 equals 0.
        if (count == mList.size()) {
            Intent intent = new Intent();
            intent.putExtra("orderNo", mOrderNo);
            intent.putExtra("evaluation", true);
            intent.setAction("daily_order_evaluation");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    class DailyOrderChangeBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            L.e("action", "AbsTripPresenter===" + action);
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            String orderNo = bundle.getString("orderNo");
            // Only the child-evaluation action is handled; a missing evaluation extra reads as
            // false.
            switch (intent.getAction()) {

                case "daily_child_order_evaluation":
                    boolean evaluation = bundle.getBoolean("evaluation");
                    mView.updateOrderChange(orderNo, evaluation);
                    break;
            }
        }
    }
}
