/*
 * Describes one WeChat payment. Builder collects the order fields and a listener, create rejects
 * any empty field, and send turns the fields into a PayReq for the WeChat app. The result comes
 * back later when WXPayCallbackActivity calls onResp, which maps the response code onto the
 * listener. Requests should go through WXPayAPI.sendPayReq so that the callback can find them.
 */
package com.talvirio.hqzx.pay.weixin;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talvirio.hqzx.pay.main.IPayReq;
import com.talvirio.hqzx.pay.main.PayLogger;

/**
 * 微信支付请求
 */

public class WechatPayReq extends IPayReq {

    /**
     * Created in send; check reads it, so it must exist before check runs.
     */
    IWXAPI mWXApi;

    private Activity mActivity;

    /**
     * 应用APPID
     */
    private String mAppId;

    /**
     * 商户号
     */
    private String mPartnerId;

    /**
     * 微信返回的支付交易会话ID
     */
    private String mPrepayId;

    /**
     * 扩展字段
     */
    private String mPackageValue;

    /**
     * 随机字符串
     */
    private String mNonceStr;

    /**
     * 时间戳
     */
    private String mTimeStamp;

    /**
     * 签名
     */
    private String mSign;

    OnWXPayListener mOnWXPayListener;

    /**
     * Replaces the OnWXPayListener given to the Builder; send and onResp report to whichever
     * listener was set last.
     */
    public void setOnAliPayListener(OnWXPayListener onAliPayListener) {
        this.mOnWXPayListener = onAliPayListener;
    }

    @Override
    public void send() {
        PayLogger.i("weixin pay start");
        // Without an Activity the SDK object cannot be created, so a failure is reported and
        // nothing is sent; with no listener this return is silent.
        if (this.mActivity == null) {
            if (this.mOnWXPayListener != null) {
                mOnWXPayListener.onWXPayFailure(" weixin context is null");
            }
            return;
        }
        // Created with a null app id; mAppId is registered only after check passes.
        mWXApi = WXAPIFactory.createWXAPI(this.mActivity, null);
        // If WeChat is not installed or is too old, the listener gets a failure and no request is
        // sent.
        if (check()) {
            mWXApi.registerApp(mAppId);
            PayReq request = new PayReq();
            request.appId = mAppId;
            request.partnerId = mPartnerId;
            request.prepayId = mPrepayId;
            request.packageValue = mPackageValue;
            request.nonceStr = mNonceStr;
            request.timeStamp = mTimeStamp;
            request.sign = mSign;
            // sendReq hands off to the WeChat app; the outcome arrives later through onResp, not
            // here.
            mWXApi.sendReq(request);
        } else {
            if (this.mOnWXPayListener != null) {
                mOnWXPayListener.onWXPayFailure("weixin version not support");
            }
        }
    }

    /**
     * 微信回调
     *
     * @param baseResp
     */

    public void onResp(BaseResp baseResp) {
        // With no listener, the response is dropped without logging.
        if (this.mOnWXPayListener != null) {
            int errorCode = baseResp.errCode;
            // Any response whose type is not 5 is reported as a failure before errCode is looked
            // at.
            if (baseResp.getType() != 5) {
                this.mOnWXPayListener.onWXPayFailure("baseResp type is not wx");
                PayLogger.e("baseResp type is not wx");
                return;
            }
            // errCode 0 maps to success, -1 to failure and -2 to cancel; any other code becomes a
            // failure with an unknown-error message.
            switch (errorCode) {
                case 0:
                    PayLogger.e("weixin pay success");
					this.mOnWXPayListener.onWXPaySuccess();

                    break;
                case -1:
                    PayLogger.e("weixin pay failure");
					this.mOnWXPayListener.onWXPayFailure("weixin pay failure");

                    break;
                case -2:
                    PayLogger.e("weixin pay cancel");
					this.mOnWXPayListener.onWXPayCancel();

                    break;
                default:
                    PayLogger.e("weixin pay unknown error");
					this.mOnWXPayListener.onWXPayFailure("weixin pay unknown error");
                    break;
            }
        }
    }

    private boolean check() {
        // True only when WeChat is installed and reports a supported API level of at least
        // 570425345.
        return this.mWXApi.isWXAppInstalled() && this.mWXApi.getWXAppSupportAPI() >= 570425345;
    }

    /**
     * Collects the fields for create; every setter returns the Builder for chaining, and the
     * Activity and listener are not validated.
     */
    public static class Builder {

        private Activity mActivity;

        private String mAppId;

        private String mPartnerId;

        private String mPrepayId;

        private String mPackageValue;

        private String mNonceStr;

        private String mTimeStamp;

        private String mSign;

        private OnWXPayListener mOnWXPayListener;

        public Builder() {
        }

        public Builder with(Activity activity) {
            this.mActivity = activity;
            return this;
        }

        public Builder setOnWXPayListener(OnWXPayListener onWXPayListener) {
            this.mOnWXPayListener = onWXPayListener;
            return this;
        }

        public Builder setAppId(String appId) {
            this.mAppId = appId;
            return this;
        }

        public Builder setPartnerId(String partnerId) {
            this.mPartnerId = partnerId;
            return this;
        }

        public Builder setPrepayId(String prepayId) {
            this.mPrepayId = prepayId;
            return this;
        }

        public Builder setNonceStr(String nonceStr) {
            this.mNonceStr = nonceStr;
            return this;
        }

        public Builder setTimeStamp(String timeStamp) {
            this.mTimeStamp = timeStamp;
            return this;
        }

        public Builder setPackageValue(String packageValue) {
            this.mPackageValue = packageValue;
            return this;
        }

        public Builder setSign(String sign) {
            this.mSign = sign;
            return this;
        }

        /**
         * Copies every field into a new request and then validates it, so a returned request
         * always has all seven payment fields non-empty. The Activity and listener may still be
         * null here; send and WXPayAPI.sendPayReq deal with those.
         */
        public WechatPayReq create() {
            WechatPayReq request = new WechatPayReq();

            request.mActivity = this.mActivity;
            request.mAppId = this.mAppId;
            request.mPartnerId = this.mPartnerId;
            request.mPrepayId = this.mPrepayId;
            request.mPackageValue = this.mPackageValue;
            request.mNonceStr = this.mNonceStr;
            request.mTimeStamp = this.mTimeStamp;
            request.mSign = this.mSign;
            request.mOnWXPayListener = this.mOnWXPayListener;

            checkPayReqBuilder(request);
            return request;
        }

        /**
         * Checks run in the order appId, partnerId, prepayId, packageValue, nonceStr, timeStamp,
         * sign, and the message names the first empty field in Chinese.
         */
        private void checkPayReqBuilder(WechatPayReq request) {
            if (TextUtils.isEmpty(request.mAppId)) {
                throw new IllegalArgumentException("应用APPID不能为空");
            }
            if (TextUtils.isEmpty(request.mPartnerId)) {
                throw new IllegalArgumentException("商户号不能为空");
            }
            if (TextUtils.isEmpty(request.mPrepayId)) {
                throw new IllegalArgumentException("交易id不能为空");
            }
            if (TextUtils.isEmpty(request.mPackageValue)) {
                throw new IllegalArgumentException("扩展字段不能为空");
            }
            if (TextUtils.isEmpty(request.mNonceStr)) {
                throw new IllegalArgumentException("随机字符串不能为空");
            }
            if (TextUtils.isEmpty(request.mTimeStamp)) {
                throw new IllegalArgumentException("时间戳不能为空");
            }
            if (TextUtils.isEmpty(request.mSign)) {
                throw new IllegalArgumentException("签名不能为空");
            }
        }
    }
}
