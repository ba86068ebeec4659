/*
 * Runs a payment session for one activity, either by fetching the available payment modes and
 * showing a picker, or by requesting a prepayment for a chosen mode and finishing it. Modes "1"
 * and "2" settle from the prepayment response itself. Modes "4" and "3" launch a WechatPayReq or
 * AliIPayReq through PayUtil, and on that request's success callback they ask the server for the
 * final status via checkPayStatus. Each network step shows loading on the shared UI controller in
 * onBefore and clears it in onAfter. Outcomes go both to that UI controller and to the optional
 * result listener. SyPayParams.apply must fill the fields before dispatch, because mPayUICtrl and
 * mSyPayMode are dereferenced without null checks.
 */
package com.talvirio.hqzx.pay.main;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talvirio.hqzx.pay.R;
import com.talvirio.hqzx.pay.alipay.AliIPayReq;
import com.talvirio.hqzx.pay.alipay.OnAliPayListener;
import com.talvirio.hqzx.pay.data.AliPayBean;
import com.talvirio.hqzx.pay.data.PrepaymentBean;
import com.talvirio.hqzx.pay.data.SyPayBaseBean;
import com.talvirio.hqzx.pay.data.SyPayModeBean;
import com.talvirio.hqzx.pay.data.SyPayResultBean;
import com.talvirio.hqzx.pay.data.WXConfig;
import com.talvirio.hqzx.pay.data.WxPayBean;
import com.talvirio.hqzx.pay.http.SyPayJsonCallback;
import com.talvirio.hqzx.pay.http.SyPayRequest;
import com.talvirio.hqzx.pay.ui.AbsSyPayUICtrl;
import com.talvirio.hqzx.pay.ui.BaseSyPayUICtrl;
import com.talvirio.hqzx.pay.ui.def.SyPayModeListFragment;
import com.talvirio.hqzx.pay.utils.SyPayVerifyHelper;
import com.talvirio.hqzx.pay.weixin.OnWXPayListener;
import com.talvirio.hqzx.pay.weixin.WechatPayReq;
import com.galvalin.network.request.BaseRequest;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SyPayController {
    private AppCompatActivity mActivity;

    /**
     * Never null once setPayUICtrl has run, because a null argument is replaced by
     * BaseSyPayUICtrl.build(); every request callback uses it unguarded.
     */
    private AbsSyPayUICtrl mPayUICtrl;
    /**
     * May be null; every call site checks it first, so a null listener just means outcomes are
     * shown on the UI controller only.
     */
    private ISyPayResultListener mOnSyPayListener;
    private String mStyleType;
    private String mAmountDesc;
    /**
     * The mode currently being paid with; dispatchPayMode(String) overwrites it whenever a
     * different mode is passed in.
     */
    private String mSyPayMode;
    private String mToken;
    private String mChannelId;
    private int mSources;
    private int mActionType;
    private String mAmount;
    /**
     * Starts as the caller's value but is replaced by the server's tradeOrderNo once a prepayment
     * response with data arrives.
     */
    private String mOrderNo;
    private String mNotifyUrl;
    private String mCallbackUrl;
    private String mDeviceId;
    private String mProductName;
    private String mLatitude;
    private String mLongitude;
    private String mTitle;
    /**
     * Gates only the success screen; failure, cancel and tip screens are shown whatever this
     * holds.
     */
    private boolean mSyUI;

    /**
     * Package-private; only the activity is set here, and the rest stays at Java defaults until
     * SyPayParams.apply copies values in.
     */
    SyPayController(AppCompatActivity activity) {
        mActivity = activity;
    }

    /**
     * Does nothing when the activity is null. Otherwise it requests the mode list, and when the
     * response holds code 0 and a non-empty payTypeList it shows a SyPayModeListFragment wired to
     * this controller and its UI controller. Every failure path ends on showPayFailed instead.
     */
    private void requestPayModeList(SyPayController controller) {
        if (null != mActivity) {

            SyPayVerifyHelper.verify(this);

            SyPayRequest.modeList(controller,
                    new SyPayJsonCallback<SyPayBaseBean<SyPayModeBean>>(controller.mActivity) {

                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            mPayUICtrl.showPayLoading(mActivity, "正在加载...");
                        }

                        @Override
                        public void onSuccess(SyPayBaseBean<SyPayModeBean> mode, Call call, Response response) {
                            // A null body gets the generic network-exception text, because there
                            // is no server message to show.
                            if (null == mode) {
                                mPayUICtrl.showPayFailed(mActivity.getString(R.string.sy_pay_tip_network_exception));
                                return;
                            }

                            int code = mode.code;
                            String msg = mode.msg;
                            SyPayModeBean data = mode.data;
                            // A non-zero code or missing data prefers the server's msg and falls
                            // back to the network-exception string only when msg is empty.
                            if (code != 0 || null == data) {
                                mPayUICtrl.showPayFailed(TextUtils.isEmpty(msg) ? mActivity.getString(R.string.sy_pay_tip_network_exception) : msg);
                                return;
                            }

                            List<SyPayModeBean.ModeBean> payTypeList = data.payTypeList;
                            // A successful response with no modes reuses the same msg-or-fallback
                            // text, so the user still sees why no picker appeared.
                            if (null == payTypeList || payTypeList.isEmpty()) {
                                mPayUICtrl.showPayFailed(TextUtils.isEmpty(msg) ? mActivity.getString(R.string.sy_pay_tip_network_exception) : msg);
                                return;
                            }

                            SyPayModeListFragment modeListFragment = SyPayModeListFragment.newInstance();
                            modeListFragment.setUIController(mPayUICtrl);
                            modeListFragment.setController(SyPayController.this);
                            modeListFragment.setPayList(payTypeList);

                            if (!modeListFragment.isShowing()) {
                                modeListFragment.show(mActivity.getSupportFragmentManager(), "selectPayMode");
                            }
                        }

                        // Runs after success and after failure alike, so showPayAfter always
                        // dismisses the loading shown in onBefore. An exception's message is
                        // toasted first.
                        @Override
                        public void onAfter(SyPayBaseBean<SyPayModeBean> resp, Exception e) {
                            super.onAfter(resp, e);
                            if (null != e) {
                                showToast(e.getMessage());
                            }
                            mPayUICtrl.showPayAfter();
                        }

                    });
        }

    }

    /**
     * Re-dispatches the stored mode; with the SyPayParams default of "-1" this opens the mode list
     * rather than paying.
     */
    void dispatchPayMode() {
        this.dispatchPayMode(mSyPayMode);
    }

    /**
     * Precondition: mSyPayMode and mode must both be non-null. The equals call dereferences the
     * field, and a switch on a null String throws.
     */
    public void dispatchPayMode(String mode) {

        if (!mSyPayMode.equals(mode)) {
            // Storing the new mode keeps getSyPayMode in step with what is actually being paid.
            setSyPayMode(mode);
        }

        // The seven listed codes go straight to a prepayment request. "-1" and any unlisted string
        // fall to the mode list. Example: "4" leads to requestPrepayment("4"), and on code 0 to
        // payWx.
        switch (mode) {
            case "1":
            case "4":
            case "3":
            case "7":
            case "6":
            case "0":
            case "2":
                requestPrepayment(mode);
                break;
            case "-1":
            default:
                requestPayModeList(SyPayController.this);
                break;
        }
    }

    /**
     * The mode is captured as final because handlePrePaymentInfo runs later inside the callback
     * and needs it to pick the payment path.
     */
    private void requestPrepayment(final String mode) {

        SyPayVerifyHelper.verify(this);

        SyPayRequest.prepayment(this,
                new SyPayJsonCallback<SyPayBaseBean<PrepaymentBean>>(mActivity) {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        mPayUICtrl.showPayLoading(mActivity, mActivity.getString(R.string.sy_pay_payment_during));
                    }

                    @Override
                    public void onSuccess(SyPayBaseBean<PrepaymentBean> resp, Call call, Response response) {
                        // A null response falls through silently here; onAfter still clears the
                        // loading.
                        if (null != resp) {
                            int code = resp.code;
                            // Only code 0 goes on to payment. Codes 9003 and 9004 show the server
                            // msg as a tip. Code 9006 hands the code, msg and listener to
                            // showInsufficientBalance. Any other code toasts the msg, or a
                            // fallback string when it is empty.
                            switch (code) {
                                case 0:
                                    handlePrePaymentInfo(resp, mode);
                                    break;
                                case 9003:
                                case 9004:
                                    mPayUICtrl.showPayTips(resp.msg);
                                    break;
                                case 9006:
                                    mPayUICtrl.showInsufficientBalance(code, resp.msg, mOnSyPayListener);
                                    break;
                                default:
                                    String s = TextUtils.isEmpty(resp.msg) ? mActivity
                                            .getString(R.string.sy_pay_prepayment_exception)
                                            : resp.msg;
                                    showToast(s);
                                    break;
                            }

                        }
                    }

                    @Override
                    public void onAfter(SyPayBaseBean<PrepaymentBean> resp, Exception e) {
                        super.onAfter(resp, e);
                        if (null != e) {
                            showToast(e.getMessage());
                        }
                        mPayUICtrl.showPayAfter();
                    }

                });
    }

    /**
     * Missing data is reported only to the listener, with no UI call. The code is -1 when the
     * whole response is null and the server's code when only data is null.
     */
    private void handlePrePaymentInfo(SyPayBaseBean<PrepaymentBean> resp, String mode) {
        if (null == resp) {
            if (null != mOnSyPayListener) {
                mOnSyPayListener.onPayFailed(-1, "支付信息获取失败");
            }
            return;
        }

        if (null == resp.data) {
            if (null != mOnSyPayListener) {
                mOnSyPayListener.onPayFailed(resp.code, "支付信息获取失败");
            }
            return;
        }

        PrepaymentBean data = resp.data;
        // The order number is saved before branching, so getOrderNo returns the server's trade
        // order number from here on, including during checkPayStatus.
        setOrderNo(data.tradeOrderNo);
        // Modes "1" and "2" both settle from this response. "4" and "3" pass their own
        // sub-objects, which may be null and are checked inside. "7", "6" and "0" call handlers
        // whose bodies are empty.
        switch (mode) {
            case "1":
            case "2":
                payBalance(resp);
                break;
            case "4":
                payWx(data.wxMap);
                break;
            case "3":
                payAli(data.aliMap);
                break;
            case "7":
                payUnionpay();
                break;
            case "6":
                payJD();
                break;
            case "0":
                payCredit();
                break;
        }

    }

    /**
     * Repeats the null checks so it holds on its own. payStatus "1" means success and "0" means
     * failure. Any other value, including null, shows the delayed-result tip and notifies no
     * listener.
     */
    private void payBalance(SyPayBaseBean<PrepaymentBean> resp) {
        if (null == resp) {
            if (null != mOnSyPayListener) {
                mOnSyPayListener.onPayFailed(-1, "支付信息获取失败");
            }
            return;
        }

        if (null == resp.data) {
            if (null != mOnSyPayListener) {
                mOnSyPayListener.onPayFailed(resp.code, "支付信息获取失败");
            }
            return;
        }

        String payStatus = resp.data.payStatus;
        if (TextUtils.equals("1", payStatus)) {
            // With mSyUI false the success screen is skipped, but the listener below is still told
            // of the success.
            if (mSyUI)
                mPayUICtrl.showPaySuccess(
                        "支付成功了",
                        resp.data.payAmt);
            if (null != mOnSyPayListener) {
                mOnSyPayListener.onPaySuccess(resp.msg);
            }
        } else if (TextUtils.equals("0", payStatus)) {
            mPayUICtrl.showPayFailed("支付失败了");
            if (null != mOnSyPayListener) {
                mOnSyPayListener.onPayFailed(resp.code, resp.msg);
            }
        } else {
            mPayUICtrl.showPayTips(mActivity.getString(R.string.sy_pay_result_delay));
        }
    }

    /**
     * A null wxMap is reported to the listener with code -1 and nothing is sent.
     */
    private void payWx(WxPayBean wxMap) {
        if (null == wxMap) {
            if (null != mOnSyPayListener) {
                mOnSyPayListener.onPayFailed(-1, "支付信息获取失败");
            }
            return;
        }

        WXConfig wxConfig = WXConfig
                .instance()
                .wxId(wxMap.appid);

        // The app id from this response is registered with PayManager before the request is built,
        // so each payment uses the id the server just returned.
        PayManager.getInstance().initWXPayConfig(wxConfig);

        WechatPayReq wechatPayReq = new WechatPayReq
                .Builder()
                .with(mActivity)
                .setPrepayId(wxMap.prepayid)
                .setPackageValue(wxMap.packageX)
                .setNonceStr(wxMap.noncestr)
                .setTimeStamp(wxMap.timestamp)
                .setSign(wxMap.sign)
                .setAppId(wxMap.appid)
                .setPartnerId(wxMap.partnerid)
                .setOnWXPayListener(new OnWXPayListener() {
                    @Override
                    public void onWXPaySuccess() {
                        // A success from the payment request is not reported directly; the server
                        // is asked for the final status first.
                        checkPayStatus();
                    }

                    @Override
                    public void onWXPayFailure(String resultInfo) {
                        // Failure goes to the listener only, with no UI call. Cancel, by contrast,
                        // updates both the UI and the listener.
                        if (null != mOnSyPayListener) {
                            mOnSyPayListener.onPayFailed(-1, resultInfo);
                        }
                    }

                    @Override
                    public void onWXPayCancel() {
                        mPayUICtrl.showPayCancel("您已取消支付");
                        if (null != mOnSyPayListener) {
                            mOnSyPayListener.onPayCancel("取消微信支付");
                        }
                    }
                })
                .create();

        PayUtil.getInstance().sendPayRequest(wechatPayReq);
    }

    /**
     * Follows the same pattern as payWx: a null aliMap is reported with -1, and success defers to
     * checkPayStatus. The server's orderString is passed through as the request params.
     */
    private void payAli(AliPayBean aliMap) {
        if (null == aliMap) {
            if (null != mOnSyPayListener) {
                mOnSyPayListener.onPayFailed(-1, "支付信息获取失败");
            }
            return;
        }

        AliIPayReq aliIPayReq = new AliIPayReq
                .Builder()
                .with(mActivity)
                .setParams(aliMap.orderString)
                .setOnAliPayListener(new OnAliPayListener() {
                    @Override
                    public void onAliPaySuccess(String resultInfo) {
                        checkPayStatus();
                    }

                    @Override
                    public void onAliPayFailure(String resultInfo) {
                        if (null != mOnSyPayListener) {
                            mOnSyPayListener.onPayFailed(-1, resultInfo);
                        }
                    }

                    @Override
                    public void onAliPayCancel(String resultInfo) {
                        mPayUICtrl.showPayCancel(resultInfo);
                        if (null != mOnSyPayListener) {
                            mOnSyPayListener.onPayCancel(resultInfo);
                        }
                    }

                    // Left empty, so this callback changes neither the UI nor the listener.
                    @Override
                    public void onAliPayConfirmimg(String resultInfo) {

                    }

                })
                .create();

        PayUtil.getInstance().sendPayRequest(aliIPayReq);

    }

    private void payUnionpay() {
    }

    private void payJD() {
    }

    private void payCredit() {
    }

    /**
     * Maps payStatus the way payBalance does. A null response, a non-zero code or null data
     * produces no UI or listener call, only the loading dismissal in onAfter. Unlike the other
     * requests, its onAfter does not toast exceptions.
     */
    private void checkPayStatus() {
        SyPayRequest.resultCheck(this,
                new SyPayJsonCallback<SyPayBaseBean<SyPayResultBean>>(mActivity) {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        mPayUICtrl.showPayLoading(mActivity, mActivity.getString(R.string.sy_pay_result_during));
                    }

                    @Override
                    public void onSuccess(SyPayBaseBean<SyPayResultBean> resp, Call call, Response response) {
                        if (null != resp && resp.code == 0 && null != resp.data) {
                            String status = resp.data.payStatus;
                            if (TextUtils.equals("1", status)) {
                                if (mSyUI)
                                    mPayUICtrl.showPaySuccess(
                                            "支付成功了",
                                            resp.data.payAmt);

                                if (null != mOnSyPayListener) {
                                    mOnSyPayListener.onPaySuccess(resp.msg);
                                }
                            } else if (TextUtils.equals("0", status)) {
                                mPayUICtrl.showPayFailed("支付失败了");
                                if (null != mOnSyPayListener) {
                                    mOnSyPayListener.onPayFailed(resp.code, resp.msg);
                                }
                            } else {
                                mPayUICtrl.showPayTips(mActivity.getString(R.string.sy_pay_result_delay));
                            }
                        }
                    }

                    @Override
                    public void onAfter(SyPayBaseBean<SyPayResultBean> resp, Exception e) {
                        super.onAfter(resp, e);
                        mPayUICtrl.showPayAfter();
                    }
                });
    }

    public AppCompatActivity getActivity() {
        return mActivity;
    }

    public AbsSyPayUICtrl getPayUICtrl() {
        return mPayUICtrl;
    }

    /**
     * Needs mActivity to be set already, which the constructor guarantees, because bindContext is
     * handed the activity here.
     */
    void setPayUICtrl(AbsSyPayUICtrl payUICtrl) {
        this.mPayUICtrl = payUICtrl == null ?
                BaseSyPayUICtrl.build() :
                payUICtrl;

        this.mPayUICtrl.bindContext(mActivity);
    }

    public ISyPayResultListener getOnSyPayListener() {
        return mOnSyPayListener;
    }

    void setOnSyPayListener(ISyPayResultListener onSyPayListener) {
        this.mOnSyPayListener = onSyPayListener;
    }

    public String getStyleType() {
        return mStyleType;
    }

    void setStyleType(String styleType) {
        this.mStyleType = styleType;
    }

    public String getAmountDesc() {
        return mAmountDesc;
    }

    void setAmountDesc(String amountDesc) {
        this.mAmountDesc = amountDesc;
    }

    public String getSyPayMode() {
        return mSyPayMode;
    }

    /**
     * Also called from dispatchPayMode when the caller switches to another mode.
     */
    void setSyPayMode(String syPayMode) {
        this.mSyPayMode = syPayMode;
    }

    public String getToken() {
        return mToken;
    }

    void setToken(String token) {
        this.mToken = token;
    }

    public String getChannelId() {
        return mChannelId;
    }

    void setChannelId(String channelId) {
        this.mChannelId = channelId;
    }

    public int getSources() {
        return mSources;
    }

    void setSources(int sources) {
        this.mSources = sources;
    }

    public int getActionType() {
        return mActionType;
    }

    void setActionType(int actionType) {
        this.mActionType = actionType;
    }

    public String getAmount() {
        return mAmount;
    }

    void setAmount(String amount) {
        this.mAmount = amount;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    /**
     * handlePrePaymentInfo also calls this, replacing the caller's value with the server's
     * tradeOrderNo.
     */
    void setOrderNo(String orderNo) {
        this.mOrderNo = orderNo;
    }

    public String getNotifyUrl() {
        return mNotifyUrl;
    }

    void setNotifyUrl(String notifyUrl) {
        this.mNotifyUrl = notifyUrl;
    }

    public String getCallbackUrl() {
        return mCallbackUrl;
    }

    void setCallbackUrl(String callbackUrl) {
        this.mCallbackUrl = callbackUrl;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public String getProductName() {
        return mProductName;
    }

    void setProductName(String productName) {
        this.mProductName = productName;
    }

    public String getLatitude() {
        return mLatitude;
    }

    void setLatitude(String latitude) {
        this.mLatitude = latitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    void setLongitude(String longitude) {
        this.mLongitude = longitude;
    }

    public String getTitle() {
        return mTitle;
    }

    void setTitle(String title) {
        this.mTitle = title;
    }

    public boolean isSyUI() {
        return mSyUI;
    }

    void setSyUI(boolean SyUI) {
        this.mSyUI = SyUI;
    }

    //region toast
    private void showToast(CharSequence msg) {
        // Uses the bound activity as the context, so it needs a non-null mActivity like every
        // other UI path here.
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }
    //endregion toast

}
