/*
 * Collects the settings for one payment session with defaults, then copies them onto a
 * SyPayController in a single apply call.
 */
package com.talvirio.hqzx.pay.main;

import androidx.appcompat.app.AppCompatActivity;

import com.talvirio.hqzx.pay.ui.AbsSyPayUICtrl;

final class SyPayParams {

    AppCompatActivity mActivity;

    AbsSyPayUICtrl mPayUICtrl;
    ISyPayResultListener mOnSyPayListener;
    /**
     * Default style value, used unless the caller sets another.
     */
    String mStyleType = "title";
    String mAmount;
    String mAmountDesc;
    /**
     * "-1" makes the no-arg dispatchPayMode open the mode list instead of paying.
     */
    String mSyPayMode = "-1";
    String mToken;
    String mChannelId;
    int mSources = 1;
    int mActionType = 0;
    String mOrderNo;
    String mNotifyUrl;
    String mCallbackUrl;
    String mDeviceId;
    String mProductName;
    String mLatitude;
    String mLongitude;
    String mTitle;
    /**
     * True by default, so the success screen is shown unless turned off.
     */
    boolean mSyUI = true;

    SyPayParams(AppCompatActivity activity) {
        mActivity = activity;
    }

    /**
     * The UI controller is applied first, so a null one is replaced by the default and bound to
     * the controller's own activity. The activity here is not copied, since the controller gets it
     * in its constructor.
     */
    void apply(SyPayController controller) {
        controller.setPayUICtrl(mPayUICtrl);
        controller.setStyleType(mStyleType);
        controller.setAmountDesc(mAmountDesc);
        controller.setSyPayMode(mSyPayMode);
        controller.setToken(mToken);
        controller.setChannelId(mChannelId);
        controller.setSources(mSources);
        controller.setActionType(mActionType);
        controller.setAmount(mAmount);
        controller.setOrderNo(mOrderNo);
        controller.setNotifyUrl(mNotifyUrl);
        controller.setCallbackUrl(mCallbackUrl);
        controller.setDeviceId(mDeviceId);
        controller.setProductName(mProductName);
        controller.setLatitude(mLatitude);
        controller.setLongitude(mLongitude);
        controller.setTitle(mTitle);
        controller.setSyUI(mSyUI);
        controller.setOnSyPayListener(mOnSyPayListener);
    }

}
