/*
 * Loads and tracks one bus trip order, identified by the id and number given at construction.
 * fetchCurrentTripOrderInfo loads the current order, caches it and its status, then calls
 * getCurrentMsg. getCurrentMsg queries the status endpoint and hands the result to
 * updateOrderStatus, which passes on only the changes its filter accepts, by local broadcast and
 * to the view. fetchTripInfo loads the trip detail and then chains the dissent confirmation and,
 * for status 44, the post-pay data. mOrderStatus and mMyOrderTripData are the shared state between
 * these callbacks, along with cancel and notify-picture requests.
 */
package com.valmetor.gbpassenger.home.subbus;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.L;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.data.CurrentTripOrderStatusBean;
import com.valmetor.gbpassenger.mytrip.data.DailyCancelOrderResponse;
import com.valmetor.gbpassenger.mytrip.data.DissentConfirmBean;
import com.valmetor.gbpassenger.mytrip.data.MyOrderTripData;
import com.valmetor.gbpassenger.mytrip.data.MyOrderTripDataNew;
import com.valmetor.gbpassenger.mytrip.data.TripDetailInfoResponse;
import com.valmetor.gbpassenger.postpay.data.HqPostpayResponse;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public class SubBusTripDetailsPresenter extends AbsPresenter<SubBusTripDetailsContract.HqBusTripView> implements SubBusTripDetailsContract.HqBusPresenter {
    private String currentPhone = null;
    private String mOrderId;
    private String mOrderNo;
    /**
     * Last status accepted by updateOrderStatus; it stays 0 until fetchCurrentTripOrderInfo
     * succeeds, so the first status fetched is compared against 0.
     */
    private int mOrderStatus;
    private MyOrderTripData.Order mOrder;
    /**
     * Set in fetchCurrentTripOrderInfo and changed in place by requestSelectNotifyPic; it stays
     * null until the first successful fetch.
     */
    private MyOrderTripData mMyOrderTripData;

    /**
     * orderId is used only by fetchTripInfo; every other request sends orderNo.
     */
    public SubBusTripDetailsPresenter(@NonNull SubBusTripDetailsContract.HqBusTripView view, String orderId, String orderNo) {
        super(view);

        mOrderId = orderId;
        mOrderNo = orderNo;
        currentPhone = Login.getPhone();
    }

    /**
     * Builds a new params object on every call, so concurrent requests never share or change each
     * other's parameters.
     */
    private HttpParams getHttpParams() {
        HttpParams params = new HttpParams();
        params.put("clientType", "0");
        params.put("version", PaxApplication.PF.getVersionName());
        params.put("token", Login.getToken());
        params.put("orderNo", mOrderNo);
        return params;
    }

    @Override
    public void fetchCurrentTripOrderInfo() {
        // onSuccess does the work, while onAfter decides between closeLoading and failLoading
        // using the same null checks.
        PaxOk.get(RequestUrl.getCurrentTripData()).params(getHttpParams()).execute(new JsonCallback<MyOrderTripDataNew>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                mView.showLoading();
            }

            @Override
            public void onAfter(MyOrderTripDataNew data, Exception e) {
                super.onAfter(data, e);
                // Mirrors onSuccess's guard, so the loading state ends as a failure exactly when
                // onSuccess ignores the response.
                if (data == null || data.data == null || data.data.order == null) {
                    mView.failLoading();
                    return;
                }
                mView.closeLoading();

            }

            @Override
            public void onSuccess(MyOrderTripDataNew data, Call call, Response response) {
                if (data == null || data.data == null || data.data.order == null) {
                    return;
                }

                mView.showCarImg(data.data.order.carUrl);
                mView.showOrderInfo(data.data);
                // The status must be cached before getCurrentMsg runs, because updateOrderStatus
                // compares the fetched status against mOrderStatus.
                mMyOrderTripData = data.data;
                mOrder = data.data.order;
                mOrderStatus = mOrder.status;
                getCurrentMsg();
            }
        });
    }

    @Override
    public void fetchTripInfo(final boolean showVarifyHead) {
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        params.put("orderId", mOrderId);
        PaxOk.post(RequestUrl.getHistoryTripInfo()).params(params).execute(new JsonCallback<BaseResp<TripDetailInfoResponse>>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // The parameter only controls whether loading is shown; the verify-head flag
                // passed on to the view is derived from the trip status below.
                if (showVarifyHead) {
                    mView.showLoading();
                }
            }

            @Override
            public void onAfter(BaseResp<TripDetailInfoResponse> data, Exception e) {
                super.onAfter(data, e);
                if (showVarifyHead) {
                    // Unlike fetchCurrentTripOrderInfo, also treats a response code other than 1
                    // as a failure.
                    if (data == null || data.code != 1 || data.data == null || data.data.tripInfo == null) {
                        mView.failLoading();
                        return;
                    }
                    mView.closeLoading();

                }
            }

            @Override
            public void onSuccess(BaseResp<TripDetailInfoResponse> data, Call call, Response response) {
                if (data == null || data.code != 1 || data.data == null || data.data.tripInfo == null) {
                    if (showVarifyHead) {
                        mView.failLoading();
                    }
                    return;
                }

                // Worked case: status "44" gives showVerifyHead false, requests post-pay data with
                // true and dissent data with false; any other status, such as 50, skips post-pay
                // and requests dissent data with true.
                int status = ConvertUtils.convert2Int(data.data.tripInfo.status);
                boolean showVerifyHead = true;
                if (status == 44) {
                    showVerifyHead = false;
                }

                // The trip is shown first, so the view already has it when the later post-pay and
                // dissent responses arrive.
                mView.showTripInfo(data.data);
                if (status == 44) {
                    fetchPostPayData(true);
                }
                fetchDissentConfirm(data.data, false, showVerifyHead);
            }
        });
    }

    @Override
    public void fetchDissentConfirm(final TripDetailInfoResponse tripDetailInfoResponse, boolean showProgress, final boolean showVarifyHead) {
        if (tripDetailInfoResponse == null || tripDetailInfoResponse.tripInfo == null) {
            return;
        }
        // Uses the order number from the trip response, not mOrderNo.
        HttpParams params = new HttpParams();
        params.put("orderNo", tripDetailInfoResponse.tripInfo.orderNo);
        PaxOk.post(RequestUrl.getDissentConfirm()).params(params).execute(new JsonCallback<BaseResp<DissentConfirmBean>>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On a request error the view still gets the trip with showDissent 0, so the page
                // renders either way.
                mView.showDissentConfirm(tripDetailInfoResponse, 0, showVarifyHead);
            }

            @Override
            public void onSuccess(BaseResp<DissentConfirmBean> data, Call call, Response response) {
                if (data == null || data.data == null || data.code != 1) {
                    mView.showDissentConfirm(tripDetailInfoResponse, 0, showVarifyHead);
                    return;
                }
                mView.showDissentConfirm(tripDetailInfoResponse, data.data.showDissent, showVarifyHead);
            }
        });
    }

    @Override
    public void fetchPostPayData(final boolean showVerifyHead) {
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        // Sends mOrderNo, the order number given at construction.
        params.put("orderNo", mOrderNo);
        PaxOk.get(RequestUrl.getHqPayInfo()).params(params).execute(new JsonCallback<HqPostpayResponse>(getContext()) {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter(HqPostpayResponse hqPostpayResponse, Exception e) {
                super.onAfter(hqPostpayResponse, e);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mView.failLoading();
            }

            @Override
            public void onSuccess(HqPostpayResponse data, Call call, Response response) {
                // A null response shows the generic failure toast; a response code other than 1
                // shows the server's own message.
                if (data == null || data.code != 1) {
                    if (data == null) {
                        showToast(R.string.postpay_pay_data_fetch_failed);
                    } else {
                        showToast(data.msg);
                    }
                    return;
                } else if (data.data == null || data.data.size() <= 0) {
                    showToast(R.string.postpay_pay_data_fetch_failed);
                    return;
                }
                mView.setPostPayData(data, showVerifyHead);
            }
        });
    }

    @Override
    public void getCurrentMsg() {
        // Failures here are only logged; mOrderStatus and the view stay unchanged.
        PaxOk.post(RequestUrl.getCurrentTripOrderStatus()).params(getHttpParams()).execute(new JsonCallback<BaseResp<CurrentTripOrderStatusBean>>(mView.getContext()) {
            @Override
            public void onSuccess(BaseResp<CurrentTripOrderStatusBean> currentTripOrderMsg, Call call, Response response) {
                if (currentTripOrderMsg == null || currentTripOrderMsg.code != 1 || currentTripOrderMsg.data == null) {
                    L.e("PassengerRouteManager", "getCurrentTripOrderStatus onSuccess but orders is null");
                    return;
                }

                updateOrderStatus(currentTripOrderMsg.data);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                L.e("PassengerRouteManager", "getCurrentTripOrderStatus ERROR");
            }
        });
    }

    private void updateOrderStatus(@NonNull CurrentTripOrderStatusBean ordersBean) {
        // Rejects a step backwards, a repeat above 30, and moves that stay inside 40–43 or inside
        // 45–55. Examples: 20→20 passes and is re-sent, 41→43 is rejected, 43→44 passes, 44→45
        // passes, 46→50 is rejected.
        if (mOrderStatus > ordersBean.status ||
                (mOrderStatus == ordersBean.status && mOrderStatus > 30) ||
                (isWaitAccount(mOrderStatus) && isWaitAccount(ordersBean.status)) ||
                (isAccount(mOrderStatus) && isAccount(ordersBean.status))) {
            return;
        }

        // The field is updated first, so the broadcast and the view both get the accepted value.
        mOrderStatus = ordersBean.status;
        notifyOrder(mOrderStatus);
        mView.updateOrderStatus(mOrderStatus);
    }

    private boolean isWaitAccount(int status) {
        // Inclusive range 40–43.
        return status >= 40 && status <= 43;
    }

    private boolean isAccount(int status) {
        // Inclusive range 45–55; status 44 falls in neither range, so moves into and out of it are
        // not suppressed by these two checks.
        return status >= 45 && status <= 55;
    }

    private String getCancelApticipationUrl() {
        return RequestUrl.getCurrentTripCancelOrder();
    }

    @Override
    public void cancelOrder() {
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        // The order number is sent under the key "charteredNo".
        params.put("charteredNo", mOrderNo);

        PaxOk.post(getCancelApticipationUrl()).params(params).execute(new JsonCallback<DailyCancelOrderResponse>(mView.getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // The progress dialog opened here is closed in onAfter.
                showPDialog();
            }

            @Override
            public void onAfter(DailyCancelOrderResponse cancelOrderData, Exception e) {
                super.onAfter(cancelOrderData, e);
                closePDialog();
            }

            @Override
            public void onSuccess(DailyCancelOrderResponse cancelOrderData, Call call, Response response) {
                if (cancelOrderData == null) {
                    // A null response shows the error message for code 1; any non-null response
                    // goes to the view unchecked.
                    showToast(ErrorCodeTranslation.getErrorMsg(1));
                    return;
                }

                mView.doCancelReason(cancelOrderData);
            }
        });
    }

    @Override
    public void requestSelectNotifyPic() {
        // Sends an empty parameter set.
        HttpParams params = new HttpParams();
        PaxOk.post(RequestUrl.notNotifyVirtualMsg()).params(params).execute(new JsonCallback<DailyCancelOrderResponse>(mView.getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter(DailyCancelOrderResponse cancelOrderData, Exception e) {
                super.onAfter(cancelOrderData, e);
            }

            @Override
            public void onSuccess(DailyCancelOrderResponse cancelOrderData, Call call, Response response) {
                // The response content is not checked; the cached order is marked only if
                // fetchCurrentTripOrderInfo has loaded it.
                if (mMyOrderTripData != null && mMyOrderTripData.order != null) {
                    mMyOrderTripData.order.isHide = 2;
                }
            }
        });

    }

    /**
     * Sends a LocalBroadcastManager broadcast with action "normal_order_change" and extras orderNo
     * and orderStatus, so only receivers in this app process get it.
     */
    public void notifyOrder(int status) {
        Intent intent = new Intent();
        intent.putExtra("orderNo", mOrderNo);
        intent.putExtra("orderStatus", status);
        intent.setAction("normal_order_change");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }
}
