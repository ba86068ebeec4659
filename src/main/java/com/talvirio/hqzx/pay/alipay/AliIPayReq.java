/*
 * Runs one Alipay payment. Builder.create checks the order string and copies activity, order
 * string and listener into the request. send starts a worker thread that calls pay, and the result
 * is posted to the main looper, where dispatch maps its resultStatus to at most one listener
 * callback. pay is the only step subclasses replace, which is how AliIPayReq2 switches to the
 * string-based SDK call.
 */
package com.talvirio.hqzx.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.talvirio.hqzx.pay.main.IPayReq;
import com.talvirio.hqzx.pay.main.PayLogger;

/**
 * 支付宝支付请求: the server-signed order string goes to PayTask.payV2 off the main thread, and
 * the parsed result comes back to the listener on the main thread.
 */
public class AliIPayReq extends IPayReq {

    /**
     * These fields are package-private and are filled only by Builder.create; AliPayAPI reads
     * mOnAliPayListener before calling send.
     */
    Activity mActivity;

    /** 服务端签好的订单信息 */
    String mParams;

    OnAliPayListener mOnAliPayListener;

    /**
     * Bound to the main looper so listener callbacks run on the UI thread, whatever thread send
     * was called from.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void send() {
        PayLogger.i("alipay pay start");
        // Without an activity the payment cannot start; the failure is reported synchronously on
        // the caller's thread, not through the handler.
        if (mActivity == null) {
            if (mOnAliPayListener != null) {
                mOnAliPayListener.onAliPayFailure("alipay context is null");
            }
            return;
        }
        // The PayTask calls block until the user finishes, so they run on a new thread named
        // alipay rather than on the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PayResult result = pay(new PayTask(mActivity));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(result);
                    }
                });
            }
        }, "alipay").start();
    }

    /** Runs the SDK call; the caller is a worker thread. */
    protected PayResult pay(PayTask task) {
        return new PayResult(task.payV2(mParams, true));
    }

    void dispatch(PayResult result) {
        PayLogger.i("alipay result " + result);
        if (mOnAliPayListener == null) {
            return;
        }
        String status = result.getResultStatus();
        // Non-success callbacks get the memo when it has text, else the raw result; success always
        // gets the raw result.
        String info = TextUtils.isEmpty(result.getMemo()) ? result.getResult() : result.getMemo();
        if (PayResult.SUCCESS.equals(status)) {
            mOnAliPayListener.onAliPaySuccess(result.getResult());
        } else if (PayResult.CONFIRMING.equals(status)) {
            mOnAliPayListener.onAliPayConfirmimg(info);
        } else if (PayResult.CANCEL.equals(status)) {
            mOnAliPayListener.onAliPayCancel(info);
        } else {
            // Any status other than the three constants, including a null status from an empty
            // result, counts as a failure.
            mOnAliPayListener.onAliPayFailure(info);
        }
    }

    public static class Builder {
        private Activity mActivity;
        private String mParams;
        private OnAliPayListener mOnAliPayListener;

        public Builder with(Activity activity) {
            mActivity = activity;
            return this;
        }

        public Builder setParams(String params) {
            mParams = params;
            return this;
        }

        public Builder setOnAliPayListener(OnAliPayListener listener) {
            mOnAliPayListener = listener;
            return this;
        }

        public AliIPayReq create() {
            // The order string is the only required value; a null activity or listener is accepted
            // here and caught later by send or AliPayAPI.
            if (TextUtils.isEmpty(mParams)) {
                throw new IllegalArgumentException("支付宝订单信息不能为空");
            }
            AliIPayReq req = new AliIPayReq();
            req.mActivity = mActivity;
            req.mParams = mParams;
            req.mOnAliPayListener = mOnAliPayListener;
            return req;
        }
    }
}
