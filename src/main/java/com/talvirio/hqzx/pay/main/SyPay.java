/*
 * Facade that drives an SY payment through a SyPayController bound to an activity. Callers either
 * construct it and call its setters, each of which forwards straight to the controller, or fill a
 * SyPayBuilder whose SyPayParams are copied into a new controller by build. send then asks the
 * controller to dispatch on the chosen pay mode, so every parameter must be set before send is
 * called.
 */
package com.talvirio.hqzx.pay.main;

import androidx.appcompat.app.AppCompatActivity;

import com.talvirio.hqzx.pay.ui.AbsSyPayUICtrl;

public class SyPay {

    /**
     * Package-private so the nested builder can reach it in build; each SyPay gets one controller,
     * created with the activity passed in.
     */
    final SyPayController mPayController;

    public SyPay(AppCompatActivity context) {
        this.mPayController = new SyPayController(context);
    }

    /**
     * 实现支付
     */
    public void send() {
        // What happens next depends on the controller and on the pay mode set before this call.
        mPayController.dispatchPayMode();
    }

    /*************************************设置 UI 控制区域***********************************************/

    public void setPayUICtrl(AbsSyPayUICtrl payUICtrl) {
        this.mPayController.setPayUICtrl(payUICtrl);
    }

    /**
     * Registers the listener whose callbacks report success, failure or cancel.
     */
    public void setOnSyPayListener(ISyPayResultListener payListener) {
        this.mPayController.setOnSyPayListener(payListener);
    }

    /*************************************设置 SY 接口所需要的参数***************************************/

    public void setStyleType(@PayConst.StyleType String styleType) {
        this.mPayController.setStyleType(styleType);
    }

    public void setAmountDesc(String amountDesc) {
        this.mPayController.setAmountDesc(amountDesc);
    }

    public void setSyPayMode(@PayConst.PayMode String syPayMode) {
        this.mPayController.setSyPayMode(syPayMode);
    }

    public void setToken(String token) {
        this.mPayController.setToken(token);
    }

    public void setChannelId(String channelId) {
        this.mPayController.setChannelId(channelId);
    }

    public void setSources(@PayConst.PaySources int sources) {
        this.mPayController.setSources(sources);
    }

    /**
     * The PayAction annotation lists only PayConst.APP, so lint accepts only that constant here
     * even though PayConst also defines ACCOUNT, H5 and WEB.
     */
    public void setActionType(@PayConst.PayAction int actionType) {
        this.mPayController.setActionType(actionType);
    }

    public void setAmount(String amount) {
        this.mPayController.setAmount(amount);
    }

    public void setOrderNo(String orderNo) {
        this.mPayController.setOrderNo(orderNo);
    }

    public void setNotifyUrl(String notifyUrl) {
        this.mPayController.setNotifyUrl(notifyUrl);
    }

    public void setCallbackUrl(String callbackUrl) {
        this.mPayController.setCallbackUrl(callbackUrl);
    }

    public void setDeviceId(String deviceId) {
        this.mPayController.setDeviceId(deviceId);
    }

    public void setProductName(String productName) {
        this.mPayController.setProductName(productName);
    }

    public void setTitle(String title) {
        this.mPayController.setTitle(title);
    }

    public void setSyUI(boolean syUI) {
        this.mPayController.setSyUI(syUI);
    }

    /**
     * Sets both coordinates together, passing the strings on as given.
     */
    public void setLatitudeAndLongitude(String latitude, String longitude) {
        this.mPayController.setLatitude(latitude);
        this.mPayController.setLongitude(longitude);
    }

    public static class SyPayBuilder {

        /**
         * Collects every value until build; the builder setters only write fields here and touch
         * no controller.
         */
        private final SyPayParams mPayParams;

        public SyPayBuilder(AppCompatActivity context) {
            this.mPayParams = new SyPayParams(context);
        }

        public SyPayBuilder setISyPayUI(AbsSyPayUICtrl syPayUI) {

            mPayParams.mPayUICtrl = syPayUI;
            return this;
        }

        public SyPayBuilder setPayListener(ISyPayResultListener listener) {
            mPayParams.mOnSyPayListener = listener;
            return this;
        }
        
        /**
         * The StyleType annotation limits lint-checked values to PayConst.STYLE_TITLE or
         * STYLE_AMOUNT.
         */
        public SyPayBuilder setStyleType(@PayConst.StyleType String styleType) {

            mPayParams.mStyleType = styleType;
            return this;
        }

        public SyPayBuilder setAmountDesc(String amountDesc) {

            mPayParams.mAmountDesc= amountDesc;
            return this;
        }

        /**
         * Expects one of the PayConst.PayMode strings, such as WX "4" or ZFB "3".
         */
        public SyPayBuilder setPayMode(@PayConst.PayMode String mode) {
            mPayParams.mSyPayMode = mode;
            return this;
        }

        public SyPayBuilder setToken(String token) {
            mPayParams.mToken = token;
            return this;
        }

        public SyPayBuilder setChannelId(String channelId) {
            mPayParams.mChannelId = channelId;
            return this;
        }

        /**
         * Expects PayConst.RECHARGE 1, PAYMENT 0 or REFUND 2.
         */
        public SyPayBuilder setSources(@PayConst.PaySources int sources) {
            mPayParams.mSources = sources;
            return this;
        }

        public SyPayBuilder setActionType(@PayConst.PayAction int actionType) {
            mPayParams.mActionType = actionType;
            return this;
        }

        public SyPayBuilder setAmount(String amount) {
            mPayParams.mAmount = amount;
            return this;
        }

        public SyPayBuilder setOrderNo(String orderNo) {
            mPayParams.mOrderNo = orderNo;
            return this;
        }

        public SyPayBuilder setNotifyUrl(String notifyUrl) {
            mPayParams.mNotifyUrl = notifyUrl;
            return this;
        }

        public SyPayBuilder setCallbackUrl(String callbackUrl) {
            mPayParams.mCallbackUrl = callbackUrl;
            return this;
        }

        public SyPayBuilder setDeviceId(String deviceId) {
            mPayParams.mDeviceId = deviceId;
            return this;
        }

        public SyPayBuilder setProductName(String productName) {
            mPayParams.mProductName = productName;
            return this;
        }

        /**
         * Takes both coordinates in one call so they are stored as a pair.
         */
        public SyPayBuilder setLatitudeAndLongitude(String latitude, String longitude) {
            mPayParams.mLatitude = latitude;
            mPayParams.mLongitude = longitude;
            return this;
        }

        public SyPayBuilder setTitle(String title) {
            mPayParams.mTitle = title;
            return this;
        }

        public SyPayBuilder setSyUI(boolean syUI) {
            mPayParams.mSyUI = syUI;
            return this;
        }

        public SyPay build() {

            // Builds the SyPay from the activity kept in the params, which creates its controller,
            // then apply copies the collected values into that controller.
            SyPay syPay = new SyPay(mPayParams.mActivity);
            mPayParams.apply(syPay.mPayController);
            // Calling build again makes another SyPay with its own controller and the same
            // collected values.
            return syPay;
        }
    }
}
