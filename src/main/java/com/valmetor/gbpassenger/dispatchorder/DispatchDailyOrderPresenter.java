/*
 * Runs dispatch for a daily order. fetchData loads the maximum wait time; the base class then
 * calls back to start the countdown and poll at once. Later polls come from countdown ticks every
 * ten seconds. Poll code 154 accepts the order using the driver groups from the latest poll, 111
 * registers nearby cars once, and 164 closes the page as cancelled. Other codes show a translated
 * error. The accept request's result code decides whether to open the trip screen or close with a
 * message. Cancels re-poll first, so a match found during the check still goes through.
 */
package com.valmetor.gbpassenger.dispatchorder;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.L;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.eventdata.DispatchOrderSuccess;
import com.valmetor.gbpassenger.dispatchorder.data.DailyPullOrderInfo;
import com.valmetor.gbpassenger.dispatchorder.data.DispatchOrderResponse;
import com.valmetor.gbpassenger.dispatchorder.data.DispatchTimeResponse;
import com.valmetor.gbpassenger.home.data.DialyAcceptOrderBean;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.CurrentTripActivty;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DispatchDailyOrderPresenter extends DispatchPresenter<DispatchOrderContract.DispatchOrderView> {
    // 是否成功反馈
    private boolean mSuccess;
    // 轮询返回的日结单信息
    private DailyPullOrderInfo mDailyPullOrderInfo;
    /**
     * Wait limit in seconds, filled in by fetchDispatchMaxTimeAfter. The countdown gets it times
     * 1000, and reckonTime compares elapsed seconds against it.
     */
    private long mMaxDispatchTime;
    /**
     * Guards registerNearCars so repeated "no result" polls register only once.
     */
    private boolean isRegisterNearCars;

    public DispatchDailyOrderPresenter(@NonNull DispatchOrderContract.DispatchOrderView view, OrderResult orderResult) {
        super(view, orderResult);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void fetchData() {
        fetchDispatchMaxTime();
    }

    @Override
    protected void fetchDispatchMaxTimeAfter(DispatchTimeResponse.DataBean resp) {
        // Falls back to 300 seconds when the response is missing or its value is not positive.
        // Example: value "180" gives a 180000 ms countdown; "0" or a null resp gives 300000 ms.
        mMaxDispatchTime = 300L;
        if (resp != null) {
            int time = ConvertUtils.convert2Int(resp.value);
            if (time > 0) {
                mMaxDispatchTime = time;
            }
        }
        countdown(mMaxDispatchTime * 1000);
        // Polls immediately instead of waiting for the first tick that lands on a multiple of ten.
        getDailyPollServicePost();
    }

    @Override
    public void cancelOrder() {
        // User cancel uses type "12"; it is skipped once a match has been recorded or a cancel is
        // in progress.
        if (!mSuccess && !mCanceling) {
            pendingCancelOrder("12");
        }
    }

    @Override
    public void cancelResult(int returnCode, String cancelType) {
        switch (returnCode) {
            case 113:
                mView.showTips(getString(R.string.home_dispatch_order_no_cancel));
                break;
            case 1:
                mView.closePage();
                break;
            case 150:
                mView.showTips(getString(R.string.home_dispatch_order_fail_no_driver_nearby));
                mView.closePage();
                break;
            default:
                mView.showTips(ErrorCodeTranslation.getErrorMsg(returnCode));
                mView.closePage();
                break;
        }
    }

    @Override
    public void onCountDownFinish() {
        if (!mSuccess && !mCanceling) {
            pendingCancelOrder("11");
        }
    }

    @Override
    public void acceptDailyOrder() {
        if (mDailyPullOrderInfo != null) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < mDailyPullOrderInfo.hadGroups.size(); i++) {
                JSONObject object = new JSONObject();
                try {
                    object.put("groupCount", mDailyPullOrderInfo.hadGroups.get(i).groupCount);
                    object.put("driverGroupId", mDailyPullOrderInfo.hadGroups.get(i).driverGroupId);
                    object.put("driverGroupName", mDailyPullOrderInfo.hadGroups.get(i).driverGroupName);
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String hadGroups = array.toString();

            HttpParams params = new HttpParams();
            params.put("token", Login.getToken());
            params.put("orderNo", mOrderResult.orderNo);
            params.put("hadGroups", hadGroups);
            // Codes 161, 162 and 164 each show their own string and close. Code 1 posts the
            // success event with the order's service type and opens the trip screen for the
            // sub-order when data is present. It then stops the countdown and closes. Any other
            // code shows the translated error.
            PaxOk.post(RequestUrl.getDailyAcceptingOrder()).params(params).execute(new JsonCallback<BaseResp<DialyAcceptOrderBean>>(getContext()) {
                @Override
                public void onSuccess(BaseResp<DialyAcceptOrderBean> httpAcceptData, Call call, Response response) {
                    if (httpAcceptData != null) {
                        int returnCode = httpAcceptData.code;
                        switch (returnCode) {
                            case 162:
                                mView.showTips(getString(R.string.home_dispatch_order_daily_has_accepted));
                                mView.closePage();
                                break;
                            case 164:
                                mView.showTips(getString(R.string.home_dispatch_order_daily_has_expired));
                                mView.closePage();
                                break;
                            case 161:
                                mView.showTips(getString(R.string.home_dispatch_order_daily_not_get_driver));
                                mView.closePage();
                                break;
                            case 1:
                                //跳转到派单成功
                                DispatchOrderSuccess dispatchOrderSuccess = new DispatchOrderSuccess(mOrderResult.serviceType, mOrderResult);
                                EventBus.getDefault().post(dispatchOrderSuccess);
                                if (httpAcceptData.data != null) {
                                    DialyAcceptOrderBean mDialyAcceptOrderBean = httpAcceptData.data;
                                    CurrentTripActivty.start(getContext(), mOrderResult.serviceType, mDialyAcceptOrderBean.subOrderId, mDialyAcceptOrderBean.subOrderNo, false);
                                }
                                stopCountDown();
                                mView.closePage();
                                break;
                            default:
                                mView.showTips(ErrorCodeTranslation.getErrorMsg(returnCode));
                                mView.closePage();
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Thin wrapper; the argument is already in milliseconds.
     */
    private void countdown(long countdownTime) {
        startCountDown(countdownTime);
    }

    @Override
    protected void onAllocatedOrderResult(DispatchOrderResponse allocOrder) {
        super.onAllocatedOrderResult(allocOrder);
        mView.dismissChangeDispatchDialog();
        if (allocOrder != null) {
            showToast(allocOrder.content);
        }
        stopCountDown();
        mView.closePage();
    }

    /**
     * Background poll handlers: a failure code shows a tip but keeps the page open, so later ticks
     * keep polling.
     */
    public void getDailyPollServicePost() {
        getDailyPollServicePost(new PullDailyOrderCallBack<DailyPullOrderInfo>() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onCancel() {
                mView.showTips(getString(R.string.mytrip_dispatch_order_has_cancel));
                mView.closePage();
            }

            @Override
            public void onNoResult() {
                if (!isRegisterNearCars) {
                    isRegisterNearCars = true;
                    registerNearCars();
                }
            }

            @Override
            public void onSuccess(DailyPullOrderInfo dispatchOrder) {
                if (dispatchOrder != null) {
                    dailyOrderSuccess(dispatchOrder);
                }
            }

            @Override
            public void onFail(int returnCode) {
                mView.showTips(ErrorCodeTranslation.getErrorMsg(returnCode));
            }
        });
    }

    /**
     * Every non-null response is stored in mDailyPullOrderInfo before its code is examined. This
     * way acceptDailyOrder always sends the groups from the newest poll. A null parsed body is
     * reported through onAfter as onNoResult.
     */
    public void getDailyPollServicePost(PullDailyOrderCallBack<DailyPullOrderInfo> pullOrderCallBack) {
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        params.put("mainOrderId", mOrderResult.orderId);
        params.put("mainOrderNo", mOrderResult.orderNo);
        PaxOk.post(RequestUrl.getDailyPollServicePost()).params(params).execute(new JsonCallback<DailyPullOrderInfo>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                if (pullOrderCallBack != null) {
                    pullOrderCallBack.onBefore();
                }
            }

            @Override
            public void onAfter(DailyPullOrderInfo dailyPullOrderInfo, Exception e) {
                super.onAfter(dailyPullOrderInfo, e);
                if (dailyPullOrderInfo == null && pullOrderCallBack != null) {
                    pullOrderCallBack.onNoResult();
                }
            }

            @Override
            public void onSuccess(DailyPullOrderInfo dailyPullOrderInfo, Call call, Response response) {
                if (dailyPullOrderInfo != null) {
                    mDailyPullOrderInfo = dailyPullOrderInfo;
                    switch (dailyPullOrderInfo.returnCode) {
                        case 154:
                            if (pullOrderCallBack != null) {
                                pullOrderCallBack.onSuccess(dailyPullOrderInfo);
                            }
                            break;
                        case 111:
                            if (pullOrderCallBack != null) {
                                pullOrderCallBack.onNoResult();
                            }
                            break;
                        case 164:
                            if (pullOrderCallBack != null) {
                                pullOrderCallBack.onCancel();
                            }
                            break;
                        default:
                            if (pullOrderCallBack != null) {
                                pullOrderCallBack.onFail(dailyPullOrderInfo.returnCode);
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * mSuccess is set before the accept request is sent. This makes the accept go out only once,
     * and it also blocks both cancel entry points from then on, whatever the accept returns.
     */
    private void dailyOrderSuccess(DailyPullOrderInfo dailyPullOrderInfo) {
        if (!mSuccess) {
            mSuccess = true;
            mDailyPullOrderInfo = dailyPullOrderInfo;
            acceptDailyOrder();
        }
    }

    @Override
    public void onDailyOrderBinding() {
        getDailyPollServicePost();
    }

    /**
     * mCanceling is set before polling, so countdown expiry cannot start a second cancel. Code 164
     * closes the page without cancelling. A match closes the dialog and goes through
     * dailyOrderSuccess, which does nothing if a match was already accepted.
     */
    public void pendingCancelOrder(String cancelType) {
        mCanceling = true;
        getDailyPollServicePost(new PullDailyOrderCallBack<DailyPullOrderInfo>() {
            @Override
            public void onBefore() {
                showPDialog(getString(R.string.home_dispatch_order_canceling));
            }

            @Override
            public void onCancel() {
                closePDialog();
                mView.showTips(getString(R.string.mytrip_dispatch_order_has_cancel));
                mView.closePage();
            }

            @Override
            public void onNoResult() {
                // The no-result and failure paths both cancel with the given cancelType.
                cancelOrder(cancelType);
            }

            @Override
            public void onSuccess(DailyPullOrderInfo dispatchOrder) {
                closePDialog();
                dailyOrderSuccess(dispatchOrder);
            }

            @Override
            public void onFail(int returnCode) {
                cancelOrder(cancelType);
            }
        });
    }

    @Override
    protected void reckonTime(long time) {
        super.reckonTime(time);
        long secs = time / 1000L;
        if (secs > 0 && secs < mMaxDispatchTime) {
            // 日结每隔10秒查询一次是否有人接单
            if (secs % 10 == 0) {
                L.i("DispatchPoll", String.valueOf(secs));
                getDailyPollServicePost();
            }
        }
    }
}
