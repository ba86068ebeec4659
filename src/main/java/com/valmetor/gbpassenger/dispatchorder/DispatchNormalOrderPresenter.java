/*
 * Drives one normal order from dispatch to either an assigned driver or a cancellation. After the
 * base class reports the maximum dispatch time, asySelectCar starts the countdown, and reckonTime
 * polls the assignment endpoint every 10 seconds during it. A poll that finds an order ends in
 * pollServiceSuccess, which opens the current trip. A server refusal, the countdown running out, a
 * user cancel or a confirmed change of dispatch goes through pendingCancelOrder, which polls once
 * more before cancelling. The flags mSuccess and mCanceling are shared by every path and make late
 * timers, callbacks and user actions do nothing.
 */
package com.valmetor.gbpassenger.dispatchorder;

import android.util.Log;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.L;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.eventdata.DispatchOrderSuccess;
import com.valmetor.gbpassenger.dispatchorder.data.AsySelectResponse;
import com.valmetor.gbpassenger.dispatchorder.data.DispatchChangeResponse;
import com.valmetor.gbpassenger.dispatchorder.data.DispatchOrder;
import com.valmetor.gbpassenger.dispatchorder.data.DispatchOrderResponse;
import com.valmetor.gbpassenger.dispatchorder.data.DispatchTimeResponse;
import com.valmetor.gbpassenger.dispatchorder.data.MultiPullOrderInfo;
import com.valmetor.gbpassenger.dispatchorder.inteface.DispatchNormalPresenter;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitPresenter;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderNormalBean;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.CurrentTripActivty;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class DispatchNormalOrderPresenter extends DispatchPresenter<DispatchOrderContract.DispatchOrderView> implements DispatchNormalPresenter {
    public static final String TAG = DispatchNormalOrderPresenter.class.getSimpleName();

    /**
     * Sent as clientType on every assignment poll.
     */
    private static final String TAXI_SERVICE = "0";

    /**
     * In seconds. Set in fetchDispatchMaxTimeAfter, then used both as the countdown length and as
     * the upper bound of the polling window in reckonTime.
     */
    private long mMaxDispatchTime;
    private OrderSubmitPresenter mOrderSubmitPresenter = new OrderSubmitPresenter(mView);

    /**
     * Stays null until the change-dispatch request replies with a body, and while it is null
     * neither the change dialog nor the re-placement in againPlaceOrder can happen.
     */
    private DispatchChangeResponse.DataResponse mDispatchChangeInfo;
    /**
     * Keeps the change-dispatch dialog to one showing per presenter, since reckonTime may reach
     * the trigger second more than once.
     */
    private boolean mAlreadyShowChangeDispatchDialog = false;
    /**
     * Set only when the car-selection reply has code 1, and it supplies the time and message for
     * the slope layout in cutDownTime.
     */
    private AsySelectResponse mAsySelectResponse;
    /**
     * Set once by pollServiceSuccess. From then on cancelRunnable, cancelOrder() and
     * confirmChangeDispatch do nothing.
     */
    private boolean mSuccess;

    // 延迟执行的待取消订单任务
    private Runnable cancelRunnable = new Runnable() {
        @Override
        public void run() {
            // The check runs when the task fires, not when it is posted, so a driver assigned or a
            // cancel started during the 15 s delay stops it. If the same task was posted twice,
            // the first run sets mCanceling in pendingCancelOrder and the second returns here.
            if (!getSuccess() && !isCanceling()) {
                pendingCancelOrder(mCancelType);
            }
        }
    };


    public DispatchNormalOrderPresenter(@NonNull DispatchOrderContract.DispatchOrderView view, OrderResult orderResult) {
        super(view, orderResult);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Marks the presenter as cancelling so that the guards in cancelRunnable, cancelOrder()
        // and confirmChangeDispatch turn into no-ops after destruction.
        this.mCanceling = true;
        // The null token removes every queued message and callback, including a cancelRunnable
        // that is still waiting.
        this.mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void fetchData() {
        fetchDispatchMaxTime();
        // Orders of service type 10 get no change-dispatch information. asySelectCar also skips
        // the first poll for them.
        if (mOrderResult.serviceType != 10) {
            fetchChangeDispatchInfo();
        }
    }

    @Override
    protected void fetchDispatchMaxTimeAfter(DispatchTimeResponse.DataBean resp) {
        super.fetchDispatchMaxTimeAfter(resp);
        // Defaults to 300 seconds. A server value that converts to a positive int replaces it, for
        // example "180" gives 180, and a value that converts to 0 or less keeps 300.
        mMaxDispatchTime = 5 * 60;
        if (resp != null) {
            int time = ConvertUtils.convert2Int(resp.value);
            if (time > 0) {
                mMaxDispatchTime = time;
            }
        }

        // Car selection starts only after the time is known, because its reply starts the
        // countdown with mMaxDispatchTime.
        asySelectCar();

    }

    @Override
    public void asySelectCar() {
        if (null == mOrderResult) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        params.put("orderNo", mOrderResult.orderNo);
        PaxOk.post(RequestUrl.getAsynSelectCar())
                .params(params)
                .execute(new JsonCallback<AsySelectResponse>(mView.getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter(AsySelectResponse asySelectResponse, Exception e) {
                        super.onAfter(asySelectResponse, e);
                    }

                    @Override
                    public void onSuccess(AsySelectResponse asySelectResponse, Call call, Response response) {
                        // The countdown starts on every reply that reaches onSuccess, even a
                        // failed one. With the default 300 s this is 300000 ms. A request that
                        // never reaches onSuccess starts no countdown.
                        countdown(mMaxDispatchTime * 1000);
                        if (null != asySelectResponse) {
                            if (asySelectResponse.code == 1) {
                                mAsySelectResponse = asySelectResponse;
                                registerNearCars();
                                // The first poll runs at once, instead of waiting for the first
                                // 10-second tick in reckonTime.
                                if(mOrderResult == null || mOrderResult.serviceType != 10){
                                    getNormalServicePost();
                                }
                            } else {
                                // A reply code other than 1 schedules cancel type "20" for 15 s
                                // later. The countdown already started keeps running.
                                cancelOrder("20", 15 * 1000);
                            }

                        } else {
                            cancelOrder("20", 15 * 1000);
                        }
                    }
                });
    }

    private void countdown(long countdownTime) {
        startCountDown(countdownTime);
    }

    @Override
    public void onCountDownFinish() {
        // Countdown expiry goes through the same final poll as the other cancels, with type "11".
        pendingCancelOrder("11");
    }

    /**
     * 轮询指派司机接口
     */
    private void getNormalServicePost() {
        // Routine poll. A "no result" reply is ignored so that the next tick tries again, and only
        // code 110 leads to cancellation.
        getNormalServicePost(new PullOrderCallBack<DispatchOrder>() {

            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(DispatchOrder dispatchOrder) {
                if (null != dispatchOrder) {
                    pollServiceSuccess(dispatchOrder);
                }
            }

            @Override
            public void onFail(int returnCode) {
                // Reached only on reply code 110, and the cancel is delayed 15 s rather than made
                // at once.
                noDriverNearBy();
            }

            @Override
            public void onNoResult() {
            }
        });
    }

    /**
     * 获取普通派单订单结果
     */
    private void getNormalServicePost(final PullOrderCallBack<DispatchOrder> pullOrderCallBack) {
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        params.put("clientType", TAXI_SERVICE);
        params.put("orderNo", mOrderResult.orderNo);
        params.put("version", PaxApplication.PF.getVersionName());
        PaxOk.post(RequestUrl.getPollServicePost())
                .params(params)
                .execute(new JsonCallback<BaseResp<DispatchOrder>>(mView.getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (pullOrderCallBack != null) {
                            pullOrderCallBack.onBefore();
                        }
                    }

                    @Override
                    public void onAfter(BaseResp<DispatchOrder> dispatchOrder, Exception e) {
                        super.onAfter(dispatchOrder, e);
                        // A response that was not parsed (null) is also reported as no result. So
                        // in pendingCancelOrder a failed request still ends in a cancel.
                        if (dispatchOrder == null) {
                            if (pullOrderCallBack != null) {
                                pullOrderCallBack.onNoResult();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(BaseResp<DispatchOrder> dispatchOrder, Call call, Response response) {
                        if (dispatchOrder != null) {
                            // Code 1 with a nested order reports success, 110 reports failure and
                            // 120 hands off to the order pool without calling the callback. Every
                            // other code, and a code 1 with missing data, counts as no result.
                            switch (dispatchOrder.code) {
                                case 1:
                                    DispatchOrder mDispatchOrder = dispatchOrder.data;
                                    if (mDispatchOrder == null) {
                                        if (pullOrderCallBack != null) {
                                            pullOrderCallBack.onNoResult();
                                        }
                                        return;
                                    }
                                    // With code 1 and data present but no nested order, the
                                    // reply is reported as no result.
                                    if (mDispatchOrder.order != null) {
                                        mDispatchOrder.orderId = mDispatchOrder.order.orderId;
                                        mDispatchOrder.orderNo = mDispatchOrder.order.orderNo;
                                        // The service type comes from the local order, not from
                                        // the reply, and pollServiceSuccess passes it on to the
                                        // event and the trip screen.
                                        mDispatchOrder.serviceTypeId = mOrderResult.serviceType;
                                        mDispatchOrder.status = mDispatchOrder.order.status;
                                        if (pullOrderCallBack != null) {
                                            pullOrderCallBack.onSuccess(mDispatchOrder);
                                        }
                                    } else if (pullOrderCallBack != null) {
                                        pullOrderCallBack.onNoResult();
                                    }
                                    break;
                                case 110:
                                    if (pullOrderCallBack != null) {
                                        pullOrderCallBack.onFail(dispatchOrder.code);
                                    }
                                    break;
                                case 120:
                                    skipToOrderPool();
                                    break;
                                default:
                                    //非以上情况都做no result 处理
                                    if (pullOrderCallBack != null) {
                                        pullOrderCallBack.onNoResult();
                                    }
                                    break;
                            }
                        }
                    }
                });
    }


    private void noDriverNearBy() {
        cancelOrder("19", 15 * 1000);
    }

    // ------- 取消订单 开始 ----------------------------------------

    private void cancelOrder(String cancelType, long delay) {
        // The shared mCancelType is overwritten here and read only when cancelRunnable fires, so
        // the type scheduled last wins.
        mCancelType = cancelType;
        // Each call queues another run of the same Runnable rather than replacing the earlier one.
        mHandler.postDelayed(cancelRunnable, delay);
    }

    /**
     * 取消订单
     */
    @Override
    public void cancelOrder() {
        // Ignored once a driver is assigned or a cancel is already under way, so repeated taps
        // send only one "12" cancel.
        if (getSuccess() || isCanceling()) {
            return;
        }
        pendingCancelOrder("12");
    }

    /**
     * 待取消订单
     */
    public void pendingCancelOrder(final String cancelType) {
        // Set before the request so that a queued cancelRunnable, the user's cancel and
        // confirmChangeDispatch stay idle while this poll and cancel are in progress.
        mCanceling = true;
        // Polls one last time before cancelling, so an order a driver has just taken is not
        // cancelled. Both "no result" and code 110 go on to the cancel, while code 120 goes to the
        // order pool.
        getNormalServicePost(new PullOrderCallBack<DispatchOrder>() {
            @Override
            public void onBefore() {
                // The progress dialog opens before the request. On the change-dispatch path it is
                // closed in cancelOrderChangeDispatch's callback.
                showPDialog(getString(R.string.home_dispatch_order_canceling));
            }

            @Override
            public void onSuccess(DispatchOrder dispatchOrder) {
                if (null != dispatchOrder) {
                    pollServiceSuccess(dispatchOrder);
                }
            }

            @Override
            public void onNoResult() {
                // On a success reply mCanceling stays true, which keeps the cancel paths shut
                // after assignment.
                cancelNormalOrder(cancelType);
            }

            @Override
            public void onFail(int returnCode) {
                cancelNormalOrder(cancelType);
            }
        });
    }

    /**
     * 取消普通订单
     *
     * @param cancelType 取消标识
     */
    private void cancelNormalOrder(String cancelType) {
        // Only type "15", from confirmChangeDispatch, cancels and then places a new order. Every
        // other type goes to the plain cancel.
        if ("15".equals(cancelType)) {
            cancelOrderChangeDispatch(cancelType);
        } else {
            cancelOrder(cancelType);
        }
    }

    /**
     * 取消变更调度的普通订单，成功后重新下单
     */
    private void cancelOrderChangeDispatch(String cancelType) {
        cancelOrder(cancelType, new CancelOrderCallBack() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(int returnCode, String cancelType) {
                closePDialog();
                // The new order is placed only after the server confirms the cancel.
                againPlaceOrder();
            }

            @Override
            public void onNoResult() {
                closePDialog();
                // Clears the flag so that the user can cancel or confirm the change of dispatch
                // again.
                mCanceling = false;
            }

            @Override
            public void onFail(int returnCode) {
            }
        });
    }

    @Override
    public void cancelResult(int returnCode, String cancelType) {
        switch (returnCode) {
            case 1:
                // Code 1 with any type except the user's own cancel "12" tells the user why the
                // order ended, or offers other drivers when the order allows it. The page closes
                // for every type. cancelType must not be null here or in the default branch.
                if (!cancelType.equals("12")) {
                    if (mOrderResult.otherDrivers) {  //有其它司机
                        mView.notifyChooseOtherDriver(mOrderResult);
                    } else {
                        mView.showTips(getString(R.string.home_dispatch_order_fail_no_driver_nearby));
                    }

                }
                mView.closePage();

                break;
            // For codes 113 and 150 the page closes whatever the cancel type.
            case 113:
                Log.e(TAG, getString(R.string.home_dispatch_order_fail_no_driver_nearby));
                mView.showTips(getString(R.string.home_dispatch_order_no_cancel));
                mView.closePage();
                break;
            case 150:
                mView.showTips(getString(R.string.home_dispatch_order_fail_no_driver_nearby));
                mView.closePage();
                break;
            default:
                if (!cancelType.equals("12")) {
                    mView.showTips(getString(R.string.home_dispatch_order_fail_no_driver_nearby));
                    // For any other code the page closes only once the countdown has finished. A
                    // cancel of type "12" with such a code changes nothing in the view.
                    if (null != mCountDownTimer && mCountDownTimer.isFinish()) {
                        mView.closePage();
                    }
                }

                break;
        }

    }


    // ------- 取消订单 结束 ----------------------------------------

    @Override
    public boolean getSuccess() {
        return mSuccess;
    }

    @Override
    public boolean isCanceling() {
        return mCanceling;
    }

    @Override
    public void fetchChangeDispatchInfo() {

        OkLocationInfo.LngLat beginLocation = mOrderResult.beginLocation;
        OkLocationInfo.LngLat endLocation = mOrderResult.endLocation;
        // Both endpoints are required, and without them no change-dispatch information is fetched,
        // so the dialog never appears.
        if (beginLocation == null || endLocation == null) {
            return;
        }

        OrderNormalBean orderBaseBean = mOrderResult.orderBaseBean;
        // A missing order bean sends an empty city id instead of skipping the request.
        String s = orderBaseBean == null ? "" : orderBaseBean.getCityId();

        HttpParams params = new HttpParams();
        params.put("car-vs", PaxApplication.PF.getVersionName());
        params.put("groupId", mOrderResult.groupIds);
        params.put("origin.lng", beginLocation.mLongitude);
        params.put("origin.lat", beginLocation.mLatitude);
        params.put("destination.lng", endLocation.mLongitude);
        params.put("destination.lat", endLocation.mLatitude);
        params.put("coordType", "mars"); //传火星坐标,
        params.put("orderNo", mOrderResult.orderNo);
        params.put("customerId", Login.getCustomerId());
        params.put("cityId", s);

        PaxOk.post(RequestUrl.getChangeDispatch())
                .params(params)
                .execute(new JsonCallback<DispatchChangeResponse>(getContext()) {
                    @Override
                    public void onSuccess(DispatchChangeResponse resp, Call call, Response response) {

                        if (resp != null) {
                            // A null response leaves any earlier information in place.
                            mDispatchChangeInfo = resp.data;
                        }
                    }
                });
    }

    @Override
    protected void reckonTime(long time) {
        super.reckonTime(time);
        // Integer division drops the milliseconds. For example, 250000 gives 250, which lies
        // inside the window and is a multiple of 10, so a poll is sent, while 255500 gives 255 and
        // sends none. With a 300 s maximum, polls go out at 290 down to 10, and not at 300 or 0.
        long secs = time / 1000;
        //每10s给后台发送一次请求，以判断是不是已经指派成功
        if (secs > 0 && secs < mMaxDispatchTime && secs % 10 == 0) {
            L.i("DispatchPoll", String.valueOf(secs));
            getNormalServicePost();
        }
        // 当倒计时的秒数等于变更调度所需要的秒数时，提示用户是否变更调度
        showChangeDispatchDialog(secs);
    }

    private void showChangeDispatchDialog(long secs) {

        // The second must match triggerTime exactly. If no tick falls on that second, the dialog
        // is not shown.
        if (mDispatchChangeInfo != null
                && 1 == mDispatchChangeInfo.reSwitch
                && !mAlreadyShowChangeDispatchDialog     // 只显示一次对话框
                && secs == mDispatchChangeInfo.triggerTime) {
            mView.showChangeDispatchDialog(mDispatchChangeInfo.content, mDispatchChangeInfo.butContent);
            mAlreadyShowChangeDispatchDialog = true;
        }
    }


    @Override
    public void confirmChangeDispatch() {
        if (getSuccess() || isCanceling()) {
            return;
        }
        pendingCancelOrder("15");
    }

    private void againPlaceOrder() {
        // Needs the change-dispatch information and the original order bean, because the new order
        // is built by editing that bean.
        if (mDispatchChangeInfo == null
                || mOrderResult == null
                || mOrderResult.orderBaseBean == null) {
            return;
        }

        String groupId = mDispatchChangeInfo.groupId;

        try {
            OrderNormalBean orderBaseBean = mOrderResult.orderBaseBean;
            // The existing bean is changed in place, with a new group, price and price id, and
            // submitted again. A null car type throws here, and the catch below only logs it.
            orderBaseBean.getCarType().groupId = mDispatchChangeInfo.groupId;
            orderBaseBean.setPrice(mDispatchChangeInfo.price);
            orderBaseBean.setPriceId(mDispatchChangeInfo.priceId);
            mOrderSubmitPresenter.submitOrder(orderBaseBean);

        } catch (Exception e) {
            // Only the exception message is logged. No new order is placed and the view is not
            // told.
            L.e(e.getMessage());
        }
    }

    @Override
    public void resetDispatchLogic(OrderResult orderResult) {
        // The order of these steps matters: clear the cancelling state, drop any queued cancel for
        // the old order, switch to the new order and restart the countdown. Car selection comes
        // last, and its reply starts the countdown once more.
        mCanceling = false;
        // Without this, a 15 s cancel queued for the previous order could fire against the new
        // one.
        mHandler.removeCallbacks(cancelRunnable);
        mOrderResult = orderResult;
        stopCountDown();
        countdown(mMaxDispatchTime * 1000);
        asySelectCar();
    }


    @Override
    protected void onAllocatedOrderResult(DispatchOrderResponse allocOrder) {
        super.onAllocatedOrderResult(allocOrder);
        mView.dismissChangeDispatchDialog();
        // Stopping the countdown keeps onCountDownFinish from starting a cancel after the order is
        // already settled.
        stopCountDown();
        if (mOrderResult.otherDrivers) {
            mView.notifyChooseOtherDriver(mOrderResult);
        } else {
            mView.showTips(allocOrder.content);
        }
        mView.closePage();
    }

    /**
     * 普通订单指派成功
     */
    private void pollServiceSuccess(DispatchOrder dispatchOrder) {
        // 指派成功，跳转到当前行程
        if (!mSuccess) {
            // The mSuccess guard makes this run once, even when a routine poll and the final poll
            // of a cancel both report the driver. Only the first posts the event and opens the
            // trip.
            DispatchOrderSuccess dispatchOrderSuccess = new DispatchOrderSuccess(dispatchOrder.serviceTypeId, mOrderResult);
            EventBus.getDefault().post(dispatchOrderSuccess);
            mSuccess = true;

            if (null != mCountDownTimer) {
                mCountDownTimer.cancel();
            }

            L.i("CurrentTrip", "DispatchNormalOrderPresenter");
            CurrentTripActivty.start(mView.getContext(), dispatchOrder.serviceTypeId, dispatchOrder.orderId, dispatchOrder.orderNo, true);
        }
    }


    /**
     * 多单指派成功结果
     */
    private void pollMultiServiceSuccess(MultiPullOrderInfo multiPullOrderInfo) {

    }

    @Override
    public void onNormalOrderBinding() {
        // A binding notice triggers a poll at once, outside the 10-second schedule.
        getNormalServicePost();
    }

    @Override
    public void onMultiOrderBinding() {

    }

    @Override
    protected void cutDownTime(long time) {
        // The slope layout appears only when the car-selection reply asked for it and the
        // countdown value equals its time exactly.
        if (null != mAsySelectResponse && mAsySelectResponse.isSlope && time == mAsySelectResponse.time) {
            mView.showSlopLayout(mAsySelectResponse.message);
        }
    }


}
