/*
 * Forwards each of the nine UI callbacks unchanged to the delegate from getPayUICtrl, so by
 * default every call lands on one DefaultSyPayUICtrl created on first use. Subclasses can override
 * create() to redirect all calls at once, or override single methods except showPayModeChooser,
 * which is final.
 */
package com.talvirio.hqzx.pay.ui;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.talvirio.hqzx.pay.data.SyPayModeBean;
import com.talvirio.hqzx.pay.main.ISyPayResultListener;

import java.util.List;

public class BaseSyPayUICtrl extends AbsSyPayUICtrl {

    @NonNull
    public static AbsSyPayUICtrl build() {
        return new BaseSyPayUICtrl();
    }

    @Override
    public void bindContext(AppCompatActivity activity) {
        getPayUICtrl().bindContext(activity);
    }

    @Override
    public void showPayAfter() {
        getPayUICtrl().showPayAfter();
    }

    @Override
    public final void showPayModeChooser(List<SyPayModeBean.ModeBean> modeList) {
        getPayUICtrl().showPayModeChooser(modeList);
    }

    @Override
    public void showPayLoading(Activity activity, CharSequence msg) {
        getPayUICtrl().showPayLoading(activity, msg);
    }

    @Override
    public void showPaySuccess(CharSequence msg, String amount) {
        getPayUICtrl().showPaySuccess(msg, amount);
    }

    @Override
    public void showPayFailed(CharSequence msg) {
        getPayUICtrl().showPayFailed(msg);
    }

    @Override
    public void showPayCancel(CharSequence msg) {
        getPayUICtrl().showPayCancel(msg);
    }

    @Override
    public void showPayTips(CharSequence msg) {
        getPayUICtrl().showPayTips(msg);
    }

    @Override
    public void showInsufficientBalance(int code, CharSequence msg, ISyPayResultListener listener) {
        getPayUICtrl().showInsufficientBalance(code, msg, listener);
    }
}
