/*
 * Pays what is left of an order. fetchPostPayData first tries the JSON string handed in and
 * otherwise requests the pay info; either way showPayTypes stores the first entry's amount and
 * gives the view a list of pay buttons. executeHqPay then takes one of two paths. Balance posts
 * straight to a balance endpoint; the other types first fetch payment parameters, then send a
 * WeChat or Alipay SDK request. Every path that reports success ends in checkResult, which asks
 * the server for the pay status before the view shows success. mOrderNo is set only by
 * fetchPostPayData, so that call must come before executeHqPay.
 */
package com.valmetor.gbpassenger.postpay;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.NetUtil;

import com.alipay.sdk.app.EnvUtils;
import com.google.gson.Gson;
import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.postpay.data.ButtonListBean;
import com.valmetor.gbpassenger.postpay.data.HqPostPayBean;
import com.valmetor.gbpassenger.postpay.data.HqPostPayPaymentInfoBean;
import com.valmetor.gbpassenger.postpay.data.HqPostPayWeiXinBean;
import com.valmetor.gbpassenger.postpay.data.HqPostpayResponse;
import com.valmetor.gbpassenger.postpay.data.PostPayRecheckBean;
import com.talvirio.hqzx.pay.alipay.AliIPayReq;
import com.talvirio.hqzx.pay.alipay.OnAliPayListener;
import com.talvirio.hqzx.pay.data.WXConfig;
import com.talvirio.hqzx.pay.main.PayManager;
import com.talvirio.hqzx.pay.main.PayUtil;
import com.talvirio.hqzx.pay.weixin.OnWXPayListener;
import com.talvirio.hqzx.pay.weixin.WechatPayReq;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Pays what is left of an order: loads the pay types (or takes the serialized list the trip screen
 * already has), then pays by balance or through WeChat/Alipay and asks the server for the result.
 */
public class PostPayNewPresenter extends AbsPresenter<PostPayNewContract.PostPayNewView> implements PostPayNewContract.IPostPayNewPresenter {

    /**
     * Set at the start of fetchPostPayData and sent with every later request: balance pay, payment
     * parameters and the recheck.
     */
    protected String mOrderNo;
    /**
     * The first pay entry's amount. executeHqPay falls back to it when the chosen entry has no
     * amount of its own.
     */
    protected String mPayAmount;

    public PostPayNewPresenter(@NonNull PostPayNewContract.PostPayNewView view) {
        super(view);
    }

    @Override
    public void fetchPostPayData(String orderNo, int selectedId, String serializeValue) {
        mOrderNo = orderNo;
        HqPostpayResponse cached = null;
        // An empty serialized value skips parsing and goes straight to the network.
        if (!TextUtils.isEmpty(serializeValue)) {
            try {
                // Malformed JSON is swallowed and treated as no cache, so a bad string costs one
                // request instead of a crash.
                cached = new Gson().fromJson(serializeValue, HqPostpayResponse.class);
            } catch (RuntimeException ignored) {
                cached = null;
            }
        }
        // A parsed cache is used only if it passes isUsable; a parsed response with code other
        // than 1 or with no entries still triggers the request.
        if (isUsable(cached)) {
            showPayTypes(cached);
            return;
        }
        PaxOk.get(RequestUrl.getHqPayInfo()).params("token", Login.getToken()).params("orderNo", orderNo)
                .execute(new JsonCallback<HqPostpayResponse>(getContext()) {
                    @Override
                    public void onSuccess(HqPostpayResponse resp, Call call, Response response) {
                        if (isUsable(resp)) {
                            showPayTypes(resp);
                        } else {
                            // Shows the server's own message when there is one, otherwise the
                            // generic fetch-failed text.
                            showToast(resp == null || TextUtils.isEmpty(resp.msg) ? getString(R.string.postpay_pay_data_fetch_failed) : resp.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The base callback's error handling runs first, then the fetch-failed
                        // toast.
                        super.onError(call, response, e);
                        showToast(R.string.postpay_pay_data_fetch_failed);
                    }
                });
    }

    private static boolean isUsable(HqPostpayResponse resp) {
        // Usable means non-null, code 1 and a non-empty data list. For example, code 1 with data
        // [] is rejected, which keeps showPayTypes' get(0) from failing.
        return resp != null && resp.code == 1 && resp.data != null && !resp.data.isEmpty();
    }

    private void showPayTypes(HqPostpayResponse resp) {
        // The first entry's amount stands for the whole order's amount.
        mPayAmount = resp.data.get(0).amount;
        mView.showPostPayData(resp, mPayAmount);
        mView.showButton(initButtonList(resp.data));
    }

    /** One row per pay type; balance only when it covers the amount; the first usable row selected. */
    private ArrayList<ButtonListBean> initButtonList(List<HqPostPayBean> list) {
        // Builds one button per pay entry, in server order. The icon depends on the type id;
        // unknown types get no icon.
        ArrayList<ButtonListBean> buttons = new ArrayList<>();
        boolean selected = false;
        for (HqPostPayBean pay : list) {
            ButtonListBean bean = new ButtonListBean();
            switch (pay.typeId) {
                case PostPayB2Ppresenter.WX_PAY:
                    bean.payIcon = R.drawable.icon_post_pay_wx;
                    break;
                case PostPayB2Ppresenter.ALI_PAY:
                case PostPayB2Ppresenter.ALI_PAY_TEST:
                    bean.payIcon = R.drawable.icon_post_pay_alipay;
                    break;
                case PostPayB2Ppresenter.PAY_BALANCE:
                    bean.payIcon = R.mipmap.icon_balance_icon;
                    break;
                default:
                    break;
            }
            bean.type = pay.typeId;
            // Prefers name and falls back to payName when name is empty.
            bean.payName = TextUtils.isEmpty(pay.name) ? pay.payName : pay.name;
            bean.balanceFee = pay.balance;
            bean.mHqPostPayBean = pay;
            // Non-balance types are always selectable. Balance is selectable only when it is above
            // zero and covers the amount: balance "30" with amount "25" passes, "20" with "25"
            // fails, and "0" always fails.
            bean.canSelected = pay.typeId != PostPayB2Ppresenter.PAY_BALANCE
                    || (ConvertUtils.convert2Double(pay.balance) > 0
                    && ConvertUtils.convert2Double(pay.balance) >= ConvertUtils.convert2Double(pay.amount));
            // Only the first selectable button is preselected. For example, [balance too low,
            // WeChat, Alipay] preselects WeChat; if no entry is selectable, none is selected.
            bean.isSelected = !selected && bean.canSelected;
            selected |= bean.isSelected;
            buttons.add(bean);
        }
        return buttons;
    }

    @Override
    public void executeHqPay(final HqPostPayBean postPayBean) {
        // Checked before any request so that no dialog is opened while offline; the message reuses
        // the web-view load-failure string.
        if (!NetUtil.isNetworkConnected(getContext())) {
            showToast(R.string.common_webview_load_failed);
            return;
        }
        // The entry's own amount wins; an empty one falls back to mPayAmount.
        String amount = TextUtils.isEmpty(postPayBean.amount) ? mPayAmount : postPayBean.amount;
        // Balance pays on the server in one call, with no SDK step; the method returns after
        // queuing it.
        if (postPayBean.typeId == PostPayB2Ppresenter.PAY_BALANCE) {
            PaxOk.post(RequestUrl.getPayBalanceUrl()).params("orderNo", mOrderNo).params("amount", amount)
                    .execute(new JsonCallback<BaseResp<String>>(getContext()) {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            mView.showDialog();
                        }

                        @Override
                        public void onSuccess(BaseResp<String> resp, Call call, Response response) {
                            mView.dismissDialog();
                            // A code of 1 only means the request was accepted; success is shown
                            // after checkResult confirms the order is paid.
                            if (resp != null && resp.code == 1) {
                                checkResult();
                            } else {
                                mView.showErrorDialog(resp == null || TextUtils.isEmpty(resp.msg) ? getString(R.string.postpay_pay_fail) : resp.msg);
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            mView.dismissDialog();
                            mView.showErrorDialog(getString(R.string.postpay_pay_fail));
                        }
                    });
            return;
        }
        // Non-balance types send the type id and channel to get the SDK parameters for this
        // payment.
        PaxOk.post(RequestUrl.getPaymentUrl()).params("orderNo", mOrderNo).params("typeId", String.valueOf(postPayBean.typeId))
                .params("amount", amount).params("channelId", postPayBean.channelId)
                .execute(new JsonCallback<BaseResp<HqPostPayPaymentInfoBean>>(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        mView.showPDialog(getString(R.string.postpay_pay_data_fetch_process), false);
                    }

                    @Override
                    public void onSuccess(BaseResp<HqPostPayPaymentInfoBean> resp, Call call, Response response) {
                        mView.dismissDialog();
                        // A null response, a code other than 1 or missing data all end here, with
                        // the server's message when there is one.
                        if (resp == null || resp.code != 1 || resp.data == null) {
                            mView.showErrorDialog(resp == null || TextUtils.isEmpty(resp.msg) ? getString(R.string.postpay_pay_data_fetch_failed) : resp.msg);
                        } else if (postPayBean.typeId == PostPayB2Ppresenter.WX_PAY) {
                            wxPay(resp.data.weixinMap);
                        } else {
                            // The test Alipay type switches the Alipay SDK to its sandbox
                            // environment, and all other types switch it to online. The switch is
                            // made before every Alipay request, so a previous sandbox payment
                            // doesn't carry over.
                            EnvUtils.setEnv(postPayBean.typeId == PostPayB2Ppresenter.ALI_PAY_TEST
                                    ? EnvUtils.EnvEnum.SANDBOX : EnvUtils.EnvEnum.ONLINE);
                            aliPay(resp.data.prePayId);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mView.dismissDialog();
                        mView.showErrorDialog(getString(R.string.postpay_pay_fail));
                    }
                });
    }

    private void aliPay(String orderInfo) {
        // An empty order string means the server gave nothing to pay with, so no SDK request is
        // made.
        if (TextUtils.isEmpty(orderInfo)) {
            mView.showErrorDialog(getString(R.string.postpay_pay_data_fetch_failed));
            return;
        }
        // The context is cast to Activity, so this presenter must be created with an Activity
        // context.
        AliIPayReq req = new AliIPayReq.Builder().with((Activity) getContext()).setParams(orderInfo)
                .setOnAliPayListener(new OnAliPayListener() {
                    @Override
                    public void onAliPaySuccess(String resultInfo) {
                        checkResult();
                    }

                    @Override
                    public void onAliPayFailure(String resultInfo) {
                        mView.showErrorDialog(getString(R.string.postpay_pay_fail));
                    }

                    @Override
                    public void onAliPayCancel(String resultInfo) {
                        mView.showErrorDialog(getString(R.string.postpay_pay_cancel));
                    }

                    @Override
                    public void onAliPayConfirmimg(String resultInfo) {
                        // The "confirming" result also goes to checkResult, since the server's pay
                        // status decides success either way.
                        checkResult();
                    }
                }).create();
        PayUtil.getInstance().sendPayRequest(req);
    }

    private void wxPay(HqPostPayWeiXinBean wx) {
        // All seven WeChat fields must be non-empty; if any is missing, the data-fetch error is
        // shown and no request is sent.
        if (wx == null || TextUtils.isEmpty(wx.appid) || TextUtils.isEmpty(wx.partnerid) || TextUtils.isEmpty(wx.prepayid)
                || TextUtils.isEmpty(wx.timestamp) || TextUtils.isEmpty(wx.packageX) || TextUtils.isEmpty(wx.noncestr)
                || TextUtils.isEmpty(wx.sign)) {
            mView.showErrorDialog(getString(R.string.postpay_pay_data_fetch_failed));
            return;
        }
        // Registers the app id from this response before the request is built.
        PayManager.getInstance().initWXPayConfig(WXConfig.instance().wxId(wx.appid));
        WechatPayReq req = new WechatPayReq.Builder().with((Activity) getContext()).setAppId(wx.appid)
                .setPartnerId(wx.partnerid).setPrepayId(wx.prepayid).setNonceStr(wx.noncestr)
                .setTimeStamp(wx.timestamp).setPackageValue(wx.packageX).setSign(wx.sign)
                .setOnWXPayListener(new OnWXPayListener() {
                    @Override
                    public void onWXPaySuccess() {
                        checkResult();
                    }

                    @Override
                    public void onWXPayFailure(String msg) {
                        // Only the exact message "weixin version not support" gets the
                        // version-specific text; any other failure shows the generic pay-failed
                        // text.
                        mView.showErrorDialog(getString("weixin version not support".equals(msg)
                                ? R.string.postpay_weixin_version_not_support : R.string.postpay_pay_fail));
                    }

                    @Override
                    public void onWXPayCancel() {
                        mView.showErrorDialog(getString(R.string.postpay_pay_cancel));
                    }
                }).create();
        PayUtil.getInstance().sendPayRequest(req);
    }

    /** Asks the server whether the order is paid now (payStatus 1). */
    private void checkResult() {
        // Posts the token and order number and reads payStatus from the reply: only 1 shows
        // success. Any other value, a null response or null data shows the pay-failed dialog, as
        // does a network error.
        PaxOk.post(RequestUrl.getDueInRecheck()).params("token", Login.getToken()).params("orderNo", mOrderNo)
                .execute(new JsonCallback<BaseResp<PostPayRecheckBean>>(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        mView.showPDialog(getString(R.string.postpay_pay_data_fetch_process), false);
                    }

                    @Override
                    public void onSuccess(BaseResp<PostPayRecheckBean> resp, Call call, Response response) {
                        mView.dismissDialog();
                        if (resp != null && resp.data != null && resp.data.payStatus == 1) {
                            mView.showSuccess();
                        } else {
                            mView.showErrorDialog(getString(R.string.postpay_pay_fail));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mView.dismissDialog();
                        mView.showErrorDialog(getString(R.string.postpay_pay_fail));
                    }
                });
    }
}
