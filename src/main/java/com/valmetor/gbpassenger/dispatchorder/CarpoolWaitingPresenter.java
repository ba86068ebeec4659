/*
 * Drives the waiting screen of a carpool order: it loads the order's details, then watches for the
 * order to move on or be cancelled, and either opens the trip screen or closes this one. Status is
 * checked in three ways: a one-minute Handler poll that starts after the details load, socket
 * pushes that name the current order, and a check that runs before any cancel request. All three
 * go through one status request, which sorts each response into cancelled, progressed,
 * still-waiting or failed callbacks, and each caller decides what those mean. mOrderId, mOrderNo
 * and mServiceType are shared state: responses and pushes refresh them, and the cancel request and
 * events read them. onCreate registers with EventBus so socket events reach the presenter, and
 * onDestroy stops the poll, detaches the socket receiver and unregisters.
 */
package com.valmetor.gbpassenger.dispatchorder;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.JsonUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.data.eventdata.DispatchOrderCancel;
import com.valmetor.gbpassenger.data.eventdata.DispatchOrderSuccess;
import com.valmetor.gbpassenger.data.eventdata.SocketConnectEvent;
import com.valmetor.gbpassenger.data.eventdata.SocketDisconnectEvent;
import com.valmetor.gbpassenger.dispatchorder.data.CarpoolDetailBean;
import com.valmetor.gbpassenger.dispatchorder.data.DispatchOrderResponse;
import com.valmetor.gbpassenger.dispatchorder.data.SimpleOrderStatusBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.CurrentTripActivty;
import com.valmetor.gbpassenger.mytrip.data.CurrentOrderStatus;
import com.valmetor.gbpassenger.orderpool.data.OrderSuccessBean;
import com.valmetor.gbpassenger.push.socket.response.AbsResponse;
import com.valmetor.gbpassenger.push.socket.response.ResponseStruct;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarpoolWaitingPresenter<T extends CarpoolWaitingContract.CarpoolWaitingView> extends AbsPresenter<T> implements CarpoolWaitingContract.Presenter {
    /**
     * Delay in milliseconds, as Handler.postDelayed expects: 1000 * 60 = 60000, so status is
     * polled once a minute.
     */
    private static final int POLL_TIME = 1000 * 60;

    /**
     * Non-null only while this presenter's receiver is attached to a connection; unRegisterSocket
     * uses the null check to detach at most once.
     */
    private IConnectionManager mConnectionManager;
    /**
     * mHandler and mRunnable are created lazily by startCountDown and nulled by stopCountDown; a
     * tick re-posts itself only while both are non-null, which is how stopping ends the loop.
     */
    private Handler mHandler;
    private Runnable mRunnable;


    /**
     * Each caller of the status request passes one of these to decide what a cancelled order
     * (onCancel), a progressed order (onSuccess), an unsettled or empty result (onNoResult) and a
     * server rejection (onFail with its code) mean in that context.
     */
    public interface PullOrderCallBack<T> {
        void onBefore();

        void onSuccess(T responseT);

        void onFail(int returnCode);

        void onCancel();

        void onNoResult();
    }

    /**
     * Only the order number is known at construction; the order id and service type stay null
     * until fetchCarpoolDetail or a status response fills them.
     */
    public CarpoolWaitingPresenter(@NonNull T view, String orderNo) {
        super(view);
        mOrderNo = orderNo;
    }

    private String mOrderId;//订单id
    private String mOrderNo;
    private String mServiceType;

    @Override
    public void fetchCarpoolDetail() {
        HttpParams params = new HttpParams();
        params.put("orderNo", mOrderNo);
        PaxOk.post(RequestUrl.getCarpoolDetail())
                .params(params)
                .execute(new JsonCallback<BaseResp<CarpoolDetailBean>>(getContext()) {
                    @Override
                    public void onSuccess(BaseResp<CarpoolDetailBean> resp, Call call, Response response) {
                        // Anything other than code 1 with data, including a null body, counts as a
                        // failed load, and no poll is started.
                        if (resp != null && resp.code == 1 && resp.data != null) {
                            mView.stopLoading();
                            CarpoolDetailBean bean = resp.data;
                            // The server copy overwrites the constructor's order number, so later
                            // requests and push matching use the server's value.
                            mOrderId = bean.orderId;
                            mOrderNo = bean.orderNo;
                            mServiceType = bean.serviceType;
                            mView.adapterCarpoolDetailData(bean);
                            mView.setPriceUrl(bean.cityId, bean.serviceType, bean.groupId);
                            // Polling starts only after a successful load, so every poll sends a
                            // number the server has already returned.
                            startCountDown();
                        } else {
                            mView.failLoading();
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The dialog shown here is closed in onAfter, which covers both the
                        // success and the error outcome.
                        showPDialog();
                    }

                    @Override
                    public void onAfter(BaseResp<CarpoolDetailBean> myWalletResponse, Exception e) {
                        super.onAfter(myWalletResponse, e);
                        closePDialog();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mView.failLoading();
                    }
                });
    }

    @Override
    public void cancelOrder() {
        // Does not cancel outright: pendingCancelOrder checks the current status first, so an
        // order that has already moved on opens the trip instead of being cancelled.
        pendingCancelOrder("852");
    }

    /**
     * Pushes act only as triggers: each handled command starts a fresh HTTP status query when it
     * names the current order, and that query's response decides whether to navigate.
     */
    private SocketActionAdapter mSocketActionAdapter = new SocketActionAdapter() {

        @Override
        public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
            ResponseStruct struct = AbsResponse.parseOriginalDataToStruct(data);
            if (struct != null) {
                int cmd = struct.getCmd();
                switch (cmd) {
                    case 5027:
                        JsonElement orderStatusCarpoolJson = AbsResponse.parseStructToBodyGson(data);
                        if (orderStatusCarpoolJson != null) {
                            CurrentOrderStatus ordersCarpoolBean = JsonUtils.fromJson(orderStatusCarpoolJson, CurrentOrderStatus.class);
                            if (ordersCarpoolBean != null) {
                                // Pushes for other orders are ignored; only an exact match with
                                // mOrderNo starts a status query.
                                if (TextUtils.equals(ordersCarpoolBean.orderNo, mOrderNo)) {
                                    getSimpleOrderStatus();
                                }
                            }
                        }
                        break;
                    case 5003: {
                        JsonElement bodyData = AbsResponse.parseStructToBodyGson(data);
                        if (bodyData != null) {
                            JsonObject bodyJson = bodyData.getAsJsonObject();
                            if (bodyJson != null) {
                                OrderSuccessBean orderBean = JsonUtils.fromJson(bodyJson, OrderSuccessBean.class);
                                if (orderBean != null) {
                                    // A push may carry a replacement order; originOrderNo is
                                    // preferred when present. Example: originOrderNo "A", orderNo
                                    // "B", mOrderNo "A" matches, so mOrderNo becomes "B" and the
                                    // status of "B" is queried.
                                    String s = TextUtils.isEmpty(orderBean.originOrderNo) ? orderBean.orderNo : orderBean.originOrderNo;
                                    if (TextUtils.equals(s, mOrderNo)) {
                                        mOrderNo = orderBean.orderNo;
                                        getSimpleOrderStatus();
                                    }
                                }
                            }
                        }
                    }
                   break;
                    case 5023:
                        JsonElement timeOutData = AbsResponse.parseStructToBodyGson(data);
                        if (timeOutData != null && timeOutData.getAsJsonObject() != null) {
                            // This command nests the order number under order, so both the bean
                            // and its order field must be non-null before the comparison.
                            DispatchOrderResponse allocOrder = JsonUtils.fromJson(timeOutData.getAsJsonObject(), DispatchOrderResponse.class);
                            if (allocOrder != null && allocOrder.order != null) {
                                if (TextUtils.equals(allocOrder.order.orderNo, mOrderNo)) {
                                    getSimpleOrderStatus();
                                }
                            }
                        }
                        break;
                }
            }
        }
    };


    /**
     * 根据orderNo查询订单状态，并根据状态进行跳转
     */
    private void getSimpleOrderStatus() {
        // Used by the poll and by pushes. onFail and onNoResult do nothing, so the next tick or
        // push simply tries again; a cancelled order also posts DispatchOrderCancel before
        // closing.
        getSimpleOrderStatus(new PullOrderCallBack<SimpleOrderStatusBean>() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(SimpleOrderStatusBean bean) {
                if (bean != null) {
                    goToCurrentTrip(bean.serviceTypeId, bean.orderId, bean.orderNo);
                }
            }

            @Override
            public void onFail(int returnCode) {

            }

            @Override
            public void onCancel() {
                mView.showTips(getString(R.string.mytrip_dispatch_order_has_cancel));
                sendCancelOrder();
                closePage();
            }

            @Override
            public void onNoResult() {

            }
        });
    }

    /**
     * 跳转到行程中页面
     */
    private void goToCurrentTrip(int serviceTypeId, String orderId, String orderNo) {
        // The poll is stopped first so a later tick cannot open the trip screen a second time.
        stopCountDown();
        // Other subscribers receive only the service type with this event.
        DispatchOrderSuccess dispatchOrderSuccess = new DispatchOrderSuccess(serviceTypeId, null);
        EventBus.getDefault().post(dispatchOrderSuccess);
        CurrentTripActivty
                .start(mView.getContext(), serviceTypeId, orderId, orderNo, true);
    }

    private void sendCancelOrder() {
        try {
            // A null or non-numeric mServiceType makes parseInt throw; the catch swallows it, so
            // no cancel event is posted in that case.
            DispatchOrderCancel dispatchOrdercancel = new DispatchOrderCancel(Integer.parseInt(mServiceType));
            EventBus.getDefault().post(dispatchOrdercancel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closePage() {
        // Stopping the poll before closing keeps a pending tick from firing a request after the
        // view is gone.
        stopCountDown();
        getView().closePage();
    }

    /**
     * 请求轮训方法
     *
     * @param pullOrderCallBack
     */
    private void getSimpleOrderStatus(final PullOrderCallBack<SimpleOrderStatusBean> pullOrderCallBack) {
        HttpParams params = new HttpParams();
        params.put("orderNo", mOrderNo);
        // Each response is sorted into one callback. A body that fails to parse ends in onNoResult
        // through onAfter, and code other than 1, or missing data, goes to onFail with the server
        // code.
        PaxOk.post(RequestUrl.getSimpleOrderStatus())
                .params(params)
                .execute(new JsonCallback<BaseResp<SimpleOrderStatusBean>>(mView.getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (pullOrderCallBack != null) {
                            pullOrderCallBack.onBefore();
                        }
                    }

                    @Override
                    public void onAfter(BaseResp<SimpleOrderStatusBean> baseResp, Exception e) {
                        super.onAfter(baseResp, e);
                        // Only a missing body reaches onNoResult here; a parsed body is already
                        // handled in onSuccess.
                        if (baseResp == null && pullOrderCallBack != null) {
                            pullOrderCallBack.onNoResult();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResp<SimpleOrderStatusBean> baseResp, Call call, Response response) {
                        if (baseResp != null) {
                            if (baseResp.code == 1 && baseResp.data != null) {
                                // Id and number are refreshed before branching, so a cancel
                                // request sent afterwards uses the latest values.
                                mOrderId = baseResp.data.orderId;
                                mOrderNo = baseResp.data.orderNo;
                                SimpleOrderStatusBean simpleOrderStatusBean = baseResp.data;
                                // Worked cases: status 60 calls onCancel, status 20 calls
                                // onSuccess because it is at least 15, and status 10 calls
                                // onNoResult.
                                if (simpleOrderStatusBean.status == 60) {
                                    if (pullOrderCallBack != null) pullOrderCallBack.onCancel();
                                } else if (simpleOrderStatusBean.status >= 15) {
                                    if (pullOrderCallBack != null)
                                        pullOrderCallBack.onSuccess(simpleOrderStatusBean);
                                } else {
                                    if (pullOrderCallBack != null) pullOrderCallBack.onNoResult();
                                }
                            } else {
                                if (pullOrderCallBack != null)
                                    pullOrderCallBack.onFail(baseResp.code);
                            }
                        }
                    }
                });
    }

    /**
     * The canceling dialog opened in onBefore is closed by cancelOrder's onAfter, or directly in
     * the success and cancel branches. Both onFail and onNoResult fall through to the real cancel
     * request, so a failed status check still lets the user cancel.
     */
    private void pendingCancelOrder(final String cancelType) {
        getSimpleOrderStatus(new PullOrderCallBack<SimpleOrderStatusBean>() {
            @Override
            public void onBefore() {
                showPDialog(getString(R.string.home_dispatch_order_canceling));
            }

            @Override
            public void onSuccess(SimpleOrderStatusBean bean) {
                if (bean != null) {
                    closePDialog();
                    // The order has moved past waiting, so the user is sent to the trip instead of
                    // cancelling.
                    goToCurrentTrip(bean.serviceTypeId, bean.orderId, bean.orderNo);
                }
            }

            @Override
            public void onFail(int returnCode) {
                cancelOrder(cancelType);
            }

            @Override
            public void onCancel() {
                closePDialog();
                mView.showTips(getString(R.string.mytrip_dispatch_order_has_cancel));
                closePage();
            }

            @Override
            public void onNoResult() {
                cancelOrder(cancelType);
            }
        });
    }

    /**
     * Sends the token, both order identifiers and the cancel type. Every outcome ends in
     * cancelResult: a response body without a result, or a network error, is reported as -1.
     */
    protected void cancelOrder(String cancelType) {
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        params.put("orderId", mOrderId);
        params.put("orderNo", mOrderNo);
        params.put("cancelType", cancelType);
        PaxOk.post(RequestUrl.getOrderCancelUrl()).params(params).execute(
                new StringCallback(mView.getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter(HttpJSONData httpJSONData, Exception e) {
                        // Closes the dialog on every outcome, because pendingCancelOrder leaves it
                        // open on the paths that reach this request.
                        closePDialog();
                    }

                    @Override
                    public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {
                        if ((httpJSONData != null) && (httpJSONData.getResult() != null)) {
                            cancelResult(httpJSONData.getResult().optInt("code"));
                        } else {
                            cancelResult(-1);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        cancelResult(-1);
                    }
                });
    }

    /**
     * Code 1 confirms the cancel and closes the page. Code 113 shows a refusal tip and keeps the
     * page open. Any other code, including the local -1, shows the message from
     * ErrorCodeTranslation and also keeps the page.
     */
    public void cancelResult(int returnCode) {
        switch (returnCode) {
            case 1:
                mView.showTips(getString(R.string.mytrip_dispatch_order_has_cancel));
                closePage();
                break;
            case 113:
                mView.showTips(getString(R.string.home_dispatch_order_no_cancel));
                break;
            default:
                mView.showTips(ErrorCodeTranslation.getErrorMsg(returnCode));
                break;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // EventBus throws when an object is registered twice, so the check makes a repeated
        // onCreate harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The poll is stopped and the receiver detached before unregistering, so no tick or push
        // reaches a destroyed view.
        stopCountDown();
        unRegisterSocket();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery hands over the last connect event on registration, so a socket opened before
     * this presenter existed is still attached.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSocketConnect(SocketConnectEvent event) {
        // Gets the manager for the posted connection info and options and attaches the adapter so
        // pushes reach onSocketReadResponse.
        mConnectionManager = OkSocket.open(event.getConnectionInfo(), event.getOkOptions());
        mConnectionManager.registerReceiver(mSocketActionAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketDisconnect(SocketDisconnectEvent event) {
        // Only the receiver is detached; the poll keeps running, so status is still checked once a
        // minute without the socket.
        unRegisterSocket();
    }

    private void unRegisterSocket() {
        if (mConnectionManager != null) {
            mConnectionManager.unRegisterReceiver(mSocketActionAdapter);
            mConnectionManager = null;
        }
    }

    /**
     * 开始轮训
     */
    private void startCountDown() {
        // Lazy creation lets a stopped poll be started again, since stopCountDown nulls both
        // fields.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (mRunnable == null) {
            mRunnable = new Runnable() { //定义到UI线程的操作
                @Override
                public void run() {
                    getSimpleOrderStatus();
                    // A stop called during getSimpleOrderStatus nulls these fields, so the tick
                    // does not re-post and the loop ends.
                    if (mHandler != null && mRunnable != null) {
                        mHandler.postDelayed(mRunnable, POLL_TIME);
                    }
                }
            };
        }
        // The first check runs one full interval after the details load, not immediately.
        mHandler.postDelayed(mRunnable, POLL_TIME);
    }


    /**
     * 停止轮训
     */
    private void stopCountDown() {
        if (mHandler != null) {
            // removeCallbacks drops the pending tick; nulling mHandler and mRunnable also stops a
            // tick that is already running from re-posting.
            mHandler.removeCallbacks(mRunnable);
            mHandler = null;
        }
        mRunnable = null;
    }
}
