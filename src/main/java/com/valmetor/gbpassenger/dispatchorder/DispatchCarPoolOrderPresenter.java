/*
 * Keeps a carpool order's dispatch screen running while the order waits for a driver. Each
 * countdown tick whose whole-second value is a multiple of ten polls the order status. A status
 * from 15 to 59 counts as matched, and 60 schedules a cancel 15 seconds later. A match posts a
 * DispatchOrderSuccess event once and opens the current-trip screen. Every cancel path re-reads
 * the status first, so a match that arrives late still wins. The flags mSuccess and mCanceling,
 * also set by onDestroy, stop the cancel entry points and the delayed runnable from acting twice.
 */
package com.valmetor.gbpassenger.dispatchorder;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.L;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.eventdata.DispatchOrderSuccess;
import com.valmetor.gbpassenger.dispatchorder.data.DispatchOrderResponse;
import com.valmetor.gbpassenger.dispatchorder.inteface.DispatchCarPoolPresenter;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.mytrip.CurrentTripActivty;
import com.valmetor.gbpassenger.mytrip.data.OrderStatusBean;
import com.valmetor.gbpassenger.mytrip.data.OrderStatusBean.OrderBean;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class DispatchCarPoolOrderPresenter extends DispatchNewPresenter<DispatchOrderNewContract.DispatchOrderView> implements DispatchCarPoolPresenter {
    public static final String TAG = DispatchCarPoolOrderPresenter.class.getSimpleName();
    /**
     * Default used when the order result has no maxReleaseTime; in that case the constructor
     * starts no countdown.
     */
    private long mMaxDispatchTime = 300L;

    // 是否成功
    private boolean mSuccess;
    /**
     * 是否正在取消
     */
    private boolean mCanceling;

    public DispatchCarPoolOrderPresenter(@NonNull DispatchOrderNewContract.DispatchOrderView view, OrderResult orderResult) {
        super(view, orderResult);
        if (orderResult != null && orderResult.maxReleaseTime != 0) {
            // maxReleaseTime is multiplied by 1000 before it is stored and passed to
            // startCountDown, so 300 becomes 300000.
            mMaxDispatchTime = orderResult.maxReleaseTime * 1000;
            startCountDown(mMaxDispatchTime);
        }
    }

    /**
     * Background poll: only a match or a status of 60 leads anywhere; an empty or unclassified
     * result is ignored and the next tick polls again.
     */
    private void getOrderStatus() {
        getOrderStatus(new PullOrderCallBack<OrderBean>() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(OrderBean orderBean) {
                if (orderBean != null) {
                    pollServiceSuccess(orderBean);
                }
            }

            @Override
            public void onFail(int returnCode) {
                noDriverNearBy();
            }

            @Override
            public void onNoResult() {

            }
        });
    }

    /**
     * mSuccess makes this run once even when several polls or a cancel check report the match.
     * Cancelling the timer stops further polls and the timeout cancel. Service type 1 is passed to
     * the trip screen.
     */
    private void pollServiceSuccess(OrderBean orderBean) {
        if (!mSuccess) {
            DispatchOrderSuccess dispatchOrderSuccess = new DispatchOrderSuccess(1, mOrderResult);
            EventBus.getDefault().post(dispatchOrderSuccess);
            mSuccess = true;

            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            L.i("CurrentTrip", "DispatchNormalOrderPresenter");
            CurrentTripActivty.start(mView.getContext(), 1, orderBean.orderId, orderBean.orderNo, true);
        }
    }

    /**
     * Repeated status-60 polls can each post this runnable. Only the first one to run starts a
     * cancel, because checkCancelOrder sets mCanceling and the later runs find it set.
     */
    private void noDriverNearBy() {
        mCancelType = "19";
        mHandler.postDelayed(cancelRunnable, 15000L);
    }

    /**
     * A null parsed body (for example a failed request) reaches onAfter and is reported as
     * onNoResult. Callers therefore treat request errors the same as "nothing yet".
     */
    private void getOrderStatus(PullOrderCallBack<OrderBean> pullOrderCallBack) {
        HttpParams params = new HttpParams();
        params.put("orderNo", mOrderResult.orderNo);
        PaxOk.get(RequestUrl.getNewOrderStatus()).params(params).execute(new JsonCallback<OrderStatusBean>(mView.getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                if (pullOrderCallBack != null) {
                    pullOrderCallBack.onBefore();
                }
            }

            @Override
            public void onAfter(OrderStatusBean orderStatusBean, Exception e) {
                super.onAfter(orderStatusBean, e);
                if (orderStatusBean == null && pullOrderCallBack != null) {
                    pullOrderCallBack.onNoResult();
                }
            }

            @Override
            public void onSuccess(OrderStatusBean orderStatusBean, Call call, Response response) {
                handOrderStatusData(orderStatusBean, pullOrderCallBack);
            }
        });
    }

    /**
     * A null bean returns silently here because onAfter already reports it; a bean without data
     * reports onNoResult. Example: status "30" becomes 30 and calls onSuccess; "60" calls onFail
     * with the response code; "10" calls onNoResult.
     */
    private void handOrderStatusData(OrderStatusBean orderStatusBean, PullOrderCallBack<OrderBean> pullOrderCallBack) {
        if (orderStatusBean == null || orderStatusBean.data == null) {
            if (orderStatusBean != null && pullOrderCallBack != null) {
                pullOrderCallBack.onNoResult();
            }
            return;
        }
        OrderBean orderBean = orderStatusBean.data;
        if (60 > ConvertUtils.convert2Int(orderBean.status) && ConvertUtils.convert2Int(orderBean.status) >= 15) {
            pullOrderCallBack.onSuccess(orderBean);
        } else if (60 == ConvertUtils.convert2Int(orderBean.status)) {
            if (pullOrderCallBack != null) {
                pullOrderCallBack.onFail(orderStatusBean.code);
            }
        } else {
            pullOrderCallBack.onNoResult();
        }
    }

    @Override
    public void cancelOrder() {
        // User-initiated cancel uses type "852". It is ignored once a match is recorded or a
        // cancel has begun.
        if (!getSuccess() && !isCanceling()) {
            checkCancelOrder("852");
        }
    }

    /**
     * mCanceling is set before the request, so the timer finish and the delayed runnable cannot
     * start a second cancel. If the status check finds a driver, the success path runs instead of
     * the cancel.
     */
    public void checkCancelOrder(String cancelType) {
        mCanceling = true;
        getOrderStatus(new PullOrderCallBack<OrderBean>() {
            @Override
            public void onBefore() {
                showPDialog(getString(R.string.home_dispatch_order_canceling));
            }

            @Override
            public void onSuccess(OrderBean orderBean) {
                if (orderBean != null) {
                    pollServiceSuccess(orderBean);
                }
            }

            @Override
            public void onNoResult() {
                cancelOrder(cancelType);
            }

            @Override
            public void onFail(int returnCode) {
                cancelOrder(cancelType);
            }
        });
    }

    @Override
    public void cancelResult(int returnCode, String msg, String cancelType) {
        mView.showTips(msg);
        mView.closePage();
    }

    @Override
    public boolean getSuccess() {
        return mSuccess;
    }

    @Override
    public boolean isCanceling() {
        return mCanceling;
    }

    @Override
    public void onCountDownFinish() {
        if (!getSuccess() && !isCanceling()) {
            checkCancelOrder("11");
        }
    }

    @Override
    protected void reckonTime(long time) {
        super.reckonTime(time);
        long secs = time / 1000L;
        if (secs > 0 && secs < mMaxDispatchTime) {
            if (secs % 10 == 0) {
                L.i("DispatchPoll", String.valueOf(secs));
                getOrderStatus();
            }
        }
    }

    @Override
    protected void onAllocatedOrderResult(DispatchOrderResponse allocOrder) {
        stopCountDown();
        mView.showTips(allocOrder.content);
        mView.closePage();
    }

    @Override
    public void onNormalOrderBinding() {
        getOrderStatus();
    }

    @Override
    public void onDestroy() {
        // Setting mCanceling makes any callback still in flight skip its cancel. Clearing the
        // handler drops a pending cancelRunnable.
        super.onDestroy();
        mCanceling = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Reads mCancelType when it runs rather than when it is posted, and re-checks both flags
     * because the order may have matched or been closed in the 15-second gap.
     */
    private Runnable cancelRunnable = new Runnable() {
        @Override
        public void run() {
            if (!getSuccess() && !isCanceling()) {
                checkCancelOrder(mCancelType);
            }
        }
    };

}
