/*
 * Declares every payment UI callback (mode chooser, loading, success, failure, cancel, tips,
 * insufficient balance) plus a lazily created delegate that a forwarding subclass can hand these
 * calls to. The delegate comes from create(), which subclasses may override to use another
 * implementation.
 */
package com.talvirio.hqzx.pay.ui;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.talvirio.hqzx.pay.data.SyPayModeBean;
import com.talvirio.hqzx.pay.main.ISyPayResultListener;
import com.talvirio.hqzx.pay.ui.def.DefaultSyPayUICtrl;

import java.util.List;

public abstract class AbsSyPayUICtrl {

    /**
     * Cached delegate; stays null until the first getPayUICtrl call, after which the same instance
     * is reused.
     */
    private AbsSyPayUICtrl mSyPayUICtrl;

    protected AbsSyPayUICtrl getPayUICtrl() {
        if (mSyPayUICtrl == null) {
            mSyPayUICtrl = create();
        }
        return mSyPayUICtrl;
    }

    protected AbsSyPayUICtrl create() {
        return new DefaultSyPayUICtrl();
    }

    public abstract void bindContext(AppCompatActivity activity);

    public abstract void showPayAfter();

    public abstract void showPayModeChooser(List<SyPayModeBean.ModeBean> modeList);

    public abstract void showPayLoading(Activity activity, CharSequence msg);

    public abstract void showPaySuccess(CharSequence msg, String amount);

    public abstract void showPayFailed(CharSequence msg);

    public abstract void showPayCancel(CharSequence msg);

    public abstract void showPayTips(CharSequence msg);

    public abstract void showInsufficientBalance(int code, CharSequence msg, ISyPayResultListener resultListener);
}
