/*
 * Runs the post-payment flow for an order. b2pSubmit posts the order number and amount and stores
 * the returned sequence number. It then either settles from the balance (balanceB2P) or fetches
 * channel data (payB2P) and opens the WeChat or Alipay SDK. Balance success and the SDK success
 * and confirming callbacks all lead to recheckResult, which polls the server with that sequence
 * number. Until payment is confirmed, it reschedules itself through a PostPayCountDownTimer, and
 * it gives up once postPayPullNum reaches POST_PAY_PULL_COUNT_NUM. initButtonList builds the
 * option rows shown by the adapter, and onDestroy cancels any pending poll.
 */
package com.valmetor.gbpassenger.postpay;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.NetUtil;

import com.alipay.sdk.app.EnvUtils;
import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.postpay.data.B2PSubmitBean;
import com.valmetor.gbpassenger.postpay.data.ButtonListBean;
import com.valmetor.gbpassenger.postpay.data.HqB2PSeqBean;
import com.valmetor.gbpassenger.postpay.data.HqPostPayBean;
import com.valmetor.gbpassenger.postpay.data.HqPostPayPaymentInfoBean;
import com.valmetor.gbpassenger.postpay.data.HqPostPayWeiXinBean;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.widget.CountDownTimer;
import com.talvirio.hqzx.pay.alipay.AliIPayReq;
import com.talvirio.hqzx.pay.alipay.OnAliPayListener;
import com.talvirio.hqzx.pay.data.WXConfig;
import com.talvirio.hqzx.pay.main.PayManager;
import com.talvirio.hqzx.pay.main.PayUtil;
import com.talvirio.hqzx.pay.weixin.OnWXPayListener;
import com.talvirio.hqzx.pay.weixin.WechatPayReq;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PostPayB2Ppresenter extends AbsPresenter<PostPayB2PContract.PostPayB2PView> implements PostPayB2PContract.IPostPayNewPresenter {

    /**
     * Values of HqPostPayBean.typeId. ALI_PAY_TEST also switches the Alipay SDK to its sandbox
     * environment in payB2P, and PAY_BALANCE is routed to balanceB2P instead of payB2P.
     */
    public static final int WX_PAY = 1;
    public static final int ALI_PAY = 2;
    public static final int ALI_PAY_TEST = 3;
    public static final int PAY_BALANCE = 5;
    /**
     * Set only by a successful b2pSubmit and read by balanceB2P, payB2P and recheckResult, so
     * those calls run only after it is filled.
     */
    private String mSeqNo;

    /**
     * Reference to the pending poll delay. Each countDownTimer call replaces it, and
     * cancelCountDownTimer cancels it and clears it.
     */
    private PostPayCountDownTimer mPostPayCountDownTimer;
    /**
     * Poll limit compared against postPayPullNum. The default is 4. payB2P replaces it with the
     * server's pollingNum whenever that is at least 3, so it can also drop to 3, and it is not
     * restored for later payments on this presenter.
     */
    private int POST_PAY_PULL_COUNT_NUM = 4;
    /**
     * Counted in recheckResult and reset when b2pSubmit stores a new sequence number. All recheck
     * rounds of one payment share one poll budget.
     */
    private int postPayPullNum = 0;

    public PostPayB2Ppresenter(@NonNull PostPayB2PContract.PostPayB2PView view) {
        super(view);
    }

    /**
     * 后付费提交获取数据
     */
    @Override
    public void b2pSubmit(String orderNo, String amount, final HqPostPayBean hqPostPayBean) {
        // The amount is sent exactly as the caller's string, so any formatting is the caller's
        // job.
        HttpParams params = new HttpParams();
        params.put("orderNo", orderNo);
        params.put("amount", amount);
        PostRequest postRequest = PaxOk.post(RequestUrl.getB2PSubmit()).params(params);
        postRequest.execute(new JsonCallback<BaseResp<B2PSubmitBean>>(getContext()) {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // The dialog opened here is not closed in this callback. It is dismissed by
                // balanceB2P's success or by the recheckResult paths, or replaced by an error
                // dialog.
                mView.showDialog();
            }

            @Override
            public void onAfter(BaseResp<B2PSubmitBean> dataBaseResp, Exception e) {
                super.onAfter(dataBaseResp, e);
            }

            @Override
            public void onSuccess(BaseResp<B2PSubmitBean> dataBaseResp, Call call, Response response) {
                // A code of 1 means success; any other code or a null body is shown as a toast.
                if (dataBaseResp != null && dataBaseResp.code == 1) {
                    if (dataBaseResp.data != null && !TextUtils.isEmpty(dataBaseResp.data.seqNo)) {
                        mSeqNo = dataBaseResp.data.seqNo;
                        // A new sequence number starts a new payment, so the poll counter goes
                        // back to zero and the payment gets the full budget.
                        postPayPullNum = 0;
                        // Checked after the submit has already succeeded. When offline, only a
                        // toast is shown and no payment step is started for the stored sequence
                        // number.
                        if (!NetUtil.isNetworkConnected(getContext())) {
                            showToast(R.string.common_webview_load_failed);
                        } else {
                            if (hqPostPayBean.typeId == PAY_BALANCE ){
                                balanceB2P();
                            }else {
                                payB2P(hqPostPayBean);
                            }
                        }

                    } else {
                        // The call succeeded, but without a sequence number nothing can be paid or
                        // polled.
                        showToast(R.string.postpay_pay_data_fetch_failed);
                    }
                } else {
                    if (dataBaseResp == null) {
                        showToast(R.string.postpay_pay_data_fetch_failed);
                    } else {
                        // The server's own message is shown instead of the generic text.
                        showToast(dataBaseResp.msg);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

                mView.showErrorDialog(getString(R.string.postpay_pay_fail));

            }
        });
    }

    /**
     * 余额抵换接口: 成功后直接 recheckResult
     */
    private void balanceB2P() {
        // The stored sequence number is sent under the "orderNo" key. No SDK is involved, so on
        // success the dialog is closed and polling starts at once.
        HttpParams params = new HttpParams();
        params.put("orderNo", mSeqNo);
        PostRequest postRequest = PaxOk.post(RequestUrl.getBalanceB2P()).params(params);
        postRequest.execute(new JsonCallback<BaseResp<String>>(getContext()) {

            @Override
            public void onSuccess(BaseResp<String> dataBaseResp, Call call, Response response) {
                if (dataBaseResp != null && dataBaseResp.code == 1) {
                    mView.dismissDialog();
                    recheckResult();
                } else {
                    mView.showErrorDialog(getString(R.string.postpay_pay_fail));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mView.showErrorDialog(getString(R.string.postpay_pay_fail));
            }
        });
    }

    /**
     * 提交支付数据
     */
    private void payB2P(final HqPostPayBean mHqPostPayBean) {
        // Requests channel-specific payment data for the stored sequence number. The data is read
        // from the response and passed to wxPay or alipay according to the chosen typeId.
        HttpParams params = new HttpParams();
        params.put("orderNo", mSeqNo);
        params.put("typeId", mHqPostPayBean.typeId);//1-微信；2-支付宝
        PostRequest postRequest = PaxOk.post(RequestUrl.getPayB2P()).params(params);

        postRequest.execute(new JsonCallback<BaseResp<HqPostPayPaymentInfoBean>>(getContext()) {

            @Override
            public void onSuccess(BaseResp<HqPostPayPaymentInfoBean> result, Call call, Response response) {
                if (result != null && result.code == 1) {
                    HqPostPayPaymentInfoBean hqPostPayPaymentInfoBean = result.data;
                    if (hqPostPayPaymentInfoBean == null) {
                        mView.showErrorDialog(getString(R.string.postpay_pay_fail));
                        return;
                    }
                    // Worked example: pollingNum 6 sets the limit to 6; pollingNum 2 leaves the
                    // current limit unchanged.
                    if (hqPostPayPaymentInfoBean.pollingNum >= 3){
                        POST_PAY_PULL_COUNT_NUM = hqPostPayPaymentInfoBean.pollingNum;
                    }
                    // Any type other than WX_PAY goes to Alipay. Balance never arrives here
                    // because b2pSubmit sends it to balanceB2P.
                    if (mHqPostPayBean.typeId == WX_PAY) {//微信
                        wxPay(hqPostPayPaymentInfoBean.weixinMap);
                    } else {//支付宝
                        // The Alipay environment is set before the request is built, so the SDK
                        // call in alipay uses it.
                        if (mHqPostPayBean.typeId == ALI_PAY_TEST){
                            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
                        }else {
                            EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
                        }
                        // prePayId is the string handed to the Alipay SDK as its request
                        // parameters.
                        alipay(hqPostPayPaymentInfoBean.prePayId, hqPostPayPaymentInfoBean.callbackUrl);
                    }
                } else {
                    mView.showErrorDialog(getString(R.string.postpay_pay_fail));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mView.showErrorDialog(getString(R.string.postpay_pay_fail));
            }
        });
    }

    /**
     * Turns server payment types into adapter rows. The list must be non-null, and the output
     * keeps the input order.
     */
    public List<ButtonListBean> initButtonList(List<HqPostPayBean> list) {
        List<ButtonListBean> buttonList = new ArrayList<>();
        int length = list.size();
        for (int i = 0; i < length; i++) {
            ButtonListBean bean = new ButtonListBean();
            HqPostPayBean mHqPostPayBean = list.get(i);
            switch (mHqPostPayBean.typeId) {
                case WX_PAY:
                    bean.payIcon = R.drawable.icon_post_pay_wx;
                    break;
                case ALI_PAY:
                case ALI_PAY_TEST:
                    bean.payIcon = R.drawable.icon_post_pay_alipay;
                    break;
                // The balance icon is set here, and control then falls into the empty default.
                case PAY_BALANCE:
                    bean.payIcon = R.mipmap.icon_balance_icon;
                default:
                    break;
            }
            bean.type = mHqPostPayBean.typeId;
            bean.payName = mHqPostPayBean.name;
            // The balance is copied for every type, but the adapter only shows it for balance
            // rows.
            bean.balanceFee = mHqPostPayBean.balance+"";
            bean.mHqPostPayBean = mHqPostPayBean;
            bean.isSelected = false;
            bean.canSelected = true;//默认可以选中 余额选项需余额大于0且不小于后付费金额才可选中
            // Example: balance "50" with amount "30" is selectable; balance "20" with amount "30",
            // or balance "0", is not. Both sides go through ConvertUtils.convert2Double.
            if (mHqPostPayBean.typeId == PAY_BALANCE) {
                if (ConvertUtils.convert2Double(mHqPostPayBean.balance) > 0
                        && ConvertUtils.convert2Double(mHqPostPayBean.balance) >= ConvertUtils.convert2Double(mHqPostPayBean.amount)) {
                    bean.canSelected = true;
                }else {
                    bean.canSelected = false;
                }
            }
            buttonList.add(bean);
        }
        // Preselects only the first selectable row. If none can be selected, no row starts
        // selected.
        for (int j = 0; j<buttonList.size();j++){
            if (buttonList.get(j).canSelected){
                buttonList.get(j).isSelected = true;
                break;
            }
        }
        return buttonList;
    }

    /**
     * 支付宝支付
     */
    private void alipay(String alipaySign, String notify_url) {
        // getContext() is cast to Activity, so this presenter must be created with an Activity
        // context.
        AliIPayReq aliIPayReq = new AliIPayReq.Builder().with((Activity) getContext())
                .setOnAliPayListener(new OnAliPayListener() {
                    @Override
                    public void onAliPaySuccess(String resultInfo) {
                        recheckResult();
                    }

                    @Override
                    public void onAliPayFailure(String resultInfo) {
                        mView.showErrorDialog(getString(R.string.postpay_pay_fail));
                    }

                    @Override
                    public void onAliPayCancel(String status) {
                        mView.showErrorDialog(getString(R.string.postpay_pay_cancel));
                    }

                    @Override
                    public void onAliPayConfirmimg(String resultInfo) {
                        // A confirming result is not final, so the server poll decides, the same
                        // as after success.
                        recheckResult();
                    }
                })
                .setParams(alipaySign)
                .create();
        // Hands the built request to PayUtil, which starts the Alipay payment.
        PayUtil.getInstance().sendPayRequest(aliIPayReq);
    }

    /**
     * 微信支付
     */
    private void wxPay(HqPostPayWeiXinBean wxPayBean) {
        // All seven fields are required. If any is empty, an error is shown and the WeChat SDK is
        // never called.
        if (TextUtils.isEmpty(wxPayBean.appid)
                || TextUtils.isEmpty(wxPayBean.partnerid)
                || TextUtils.isEmpty(wxPayBean.prepayid)
                || TextUtils.isEmpty(wxPayBean.timestamp)
                || TextUtils.isEmpty(wxPayBean.packageX)
                || TextUtils.isEmpty(wxPayBean.noncestr)
                || TextUtils.isEmpty(wxPayBean.sign)) {
            mView.showErrorDialog(getString(R.string.postpay_pay_data_fetch_failed));
        } else {
            // The app id is registered with PayManager before the request is sent.
            WXConfig wxConfig = WXConfig.instance().wxId(wxPayBean.appid);
            PayManager.getInstance().initWXPayConfig(wxConfig);
            WechatPayReq wechatPayReq = new WechatPayReq.Builder()
                    .with((Activity) getContext())
                    .setAppId(wxPayBean.appid)
                    .setPartnerId(wxPayBean.partnerid)
                    .setPrepayId(wxPayBean.prepayid)
                    .setNonceStr(wxPayBean.noncestr)
                    .setTimeStamp(wxPayBean.timestamp)
                    .setPackageValue(wxPayBean.packageX)
                    .setSign(wxPayBean.sign)
                    .setOnWXPayListener(new OnWXPayListener() {
                        @Override
                        public void onWXPaySuccess() {
                            recheckResult();
                        }

                        @Override
                        public void onWXPayFailure(String resultInfo) {
                            // Exact string match on the SDK's failure text, so an outdated WeChat
                            // install gets its own message.
                            if ("weixin version not support".equals(resultInfo)) {
                                mView.showErrorDialog(getString(R.string.postpay_weixin_version_not_support));
                            } else {
                                mView.showErrorDialog(getString(R.string.postpay_pay_fail));
                            }
                        }

                        @Override
                        public void onWXPayCancel() {
                            mView.showErrorDialog(getString(R.string.postpay_pay_cancel));
                        }
                    })
                    .create();
            PayUtil.getInstance().sendPayRequest(wechatPayReq);
        }
    }

    @Override
    public void showToast(@StringRes int resId) {
        // Resolves the string resource and shows it centered.
        ToastUtils.showCenterToast(getContext(), ResHelper.getString(resId));
    }


    /**
     * 再次查询服务端支付结果
     */
    private void recheckResult() {
        // If offline, a poll is consumed and a retry is scheduled until the limit is reached.
        if (!NetUtil.isNetworkConnected(getContext())) {
            showToast(R.string.common_webview_load_failed);
            // The limit is checked before the increment. With the default limit of 4, the fifth
            // offline call fails instead of waiting again.
            if (checkPostPayPullTime(postPayPullNum)) {
                mView.dismissDialog();
                mView.showErrorDialog(getString(R.string.postpay_pay_fail));
            } else {
                postPayPullNum++;
                countDownTimer();
            }
            return;
        }
        // Polls by "seqNo", the value returned by b2pSubmit rather than the caller's order number.
        HttpParams httpParams = new HttpParams();
        httpParams.put("seqNo", mSeqNo);
        PostRequest postRequest = PaxOk.post(RequestUrl.getB2PSeq()).params(httpParams);
        postRequest.execute(new JsonCallback<BaseResp<HqB2PSeqBean>>(getContext()) {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                mView.showPDialog(getString(R.string.postpay_pay_data_fetch_process), false);
            }

            @Override
            public void onSuccess(BaseResp<HqB2PSeqBean> resp, Call call, Response response) {
                // A failed or missing response is not final. Another poll is scheduled unless the
                // budget is used up.
                if (resp == null || resp.code != 1) {
                    //超过轮询次数则提示支付失败，否则稍后重新查询
                    if (checkPostPayPullTime(postPayPullNum)) {
                        mView.dismissDialog();
                        mView.showErrorDialog(getString(R.string.postpay_pay_fail));
                    } else{
                        countDownTimer();
                    }
                    return;
                }
                // Only status "1" counts as paid. A null data or any other status is treated as
                // not paid yet.
                if (resp.data != null && TextUtils.equals(resp.data.status, "1")) {
                    mView.dismissDialog();
                    mView.showSuccess();
                } else {
                    // The dialog is not dismissed here. Once the counter has reached the limit,
                    // onAfter closes it.
                    if (checkPostPayPullTime(postPayPullNum)) {
                        mView.showErrorDialog(getString(R.string.postpay_pay_fail));
                    } else {
                        countDownTimer();
                    }
                }
            }

            @Override
            public void onAfter(BaseResp<HqB2PSeqBean> postPayRecheckBeanBaseResp, Exception e) {
                super.onAfter(postPayRecheckBeanBaseResp, e);
                // Counts each completed request against the shared budget. When the limit is
                // already reached, it also closes the dialog and cancels any pending timer.
                if (checkPostPayPullTime(postPayPullNum)) {
                    mView.dismissDialog();
                    cancelCountDownTimer();
                }
                postPayPullNum++;
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A transport failure follows the same budget rule as an unsuccessful response.
                if (checkPostPayPullTime(postPayPullNum)) {
                    mView.dismissDialog();
                    mView.showErrorDialog(getString(R.string.postpay_pay_fail));
                } else {
                    countDownTimer();
                }
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCountDownTimer();
    }

    private boolean checkPostPayPullTime(int postPayPullNum) {
        // True once the counter is at or above the limit, for example 4 >= 4 with the default
        // limit.
        return postPayPullNum >= POST_PAY_PULL_COUNT_NUM;
    }

    private void countDownTimer() {
        // Total time and interval are equal, both 20 * 60 in CountDownTimer's units, so the wait
        // ends once with onFinish.
        mPostPayCountDownTimer = new PostPayCountDownTimer(20 * 60, 20 * 60);
        mPostPayCountDownTimer.start();
    }

    private void cancelCountDownTimer() {
        if (mPostPayCountDownTimer != null) {
            mPostPayCountDownTimer.cancel();
        }
        // Cleared after cancelling, so a second call does nothing.
        mPostPayCountDownTimer = null;
    }



    /**
     * Used only as a one-shot delay: onTick is empty and onFinish starts the next poll.
     */
    private class PostPayCountDownTimer extends CountDownTimer {

        public PostPayCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            cancel();
            // The timer is cancelled before polling, and the poll may then create a new timer.
            recheckResult();
        }
    }
}
