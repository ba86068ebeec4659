/*
 * Draws the payment states with Android UI: a loading dialog, a bottom-sheet mode chooser, a
 * success screen and modal message dialogs. bindContext stores the activity that all later UI is
 * built on, so it must come first; until then every method guarded by the mActivity null check
 * does nothing. mSyPayLoadingDialog is shared state: showPayLoading creates it, and showPayAfter,
 * showPaySuccess, showPayCancel and showPayTips dismiss it before, or instead of, showing their
 * own UI. The message dialogs are not cancelable, so the user leaves them only through their
 * buttons.
 */
package com.talvirio.hqzx.pay.ui.def;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.talvirio.hqzx.pay.R;
import com.talvirio.hqzx.pay.data.SyPayModeBean;
import com.talvirio.hqzx.pay.main.ISyPayResultListener;
import com.talvirio.hqzx.pay.main.PayLogger;
import com.talvirio.hqzx.pay.ui.AbsSyPayUICtrl;
import com.talvirio.hqzx.pay.widget.SyPayDialog;
import com.talvirio.hqzx.pay.widget.SyPayLoadingDialog;

import java.util.List;

public class DefaultSyPayUICtrl extends AbsSyPayUICtrl {

    private AppCompatActivity mActivity;

    /**
     * Holds only the latest loading dialog; each showPayLoading call replaces it, so later dismiss
     * calls reach that one.
     */
    private SyPayLoadingDialog mSyPayLoadingDialog;

    @Override
    public void bindContext(AppCompatActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void showPayAfter() {
        if (mSyPayLoadingDialog != null) {
            mSyPayLoadingDialog.dismiss();
        }
    }

    @Override
    public final void showPayModeChooser(List<SyPayModeBean.ModeBean> modeList) {
        PayLogger.i("选择支付方式");
        SyPayModeListFragment modeListFragment = SyPayModeListFragment.newInstance();
        // The fragment only stores the controllers and the list here; its initData reads them when
        // it builds its views.
        modeListFragment.setUIController(this);
        modeListFragment.setController(null);
        modeListFragment.setPayList(modeList);
        if (!modeListFragment.isShowing()) {
            // Uses mActivity without a null check, so bindContext must have been called before the
            // chooser is shown.
            modeListFragment.show(mActivity.getSupportFragmentManager(), "selectPayMode");
        }
    }

    @Override
    public void showPayLoading(Activity activity, CharSequence msg) {
        if (mActivity != null) {
            PayLogger.i("弹出加载框: " + msg);
            mSyPayLoadingDialog = new SyPayLoadingDialog(mActivity);
            mSyPayLoadingDialog.show();
        }
    }

    @Override
    public void showPaySuccess(CharSequence msg, String amount) {
        if (mSyPayLoadingDialog != null) {
            mSyPayLoadingDialog.dismiss();
        }
        if (mActivity != null) {
            // Only the amount is passed on; msg does not reach the success screen.
            SyPaySuccessActivity.start(mActivity, amount);
        }
    }

    @Override
    public void showPayFailed(CharSequence msg) {
        if (mActivity != null) {
            SyPayDialog.Builder builder = new SyPayDialog.Builder(mActivity);
            builder.setCancelable(false);
            builder.setIcon(R.drawable.ic_sy_pay_failed);
            builder.setMessage(msg);
            // The single button closes the dialog and logs; no listener is told.
            builder.setNegativeAction(R.string.sy_pay_tv_known, new SyPayDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog) {
                    dialog.dismiss();
                    PayLogger.i("我知道了");
                }
            });
            SyPayDialog payFailedDialog = builder.create();
            payFailedDialog.show();
        }
    }

    @Override
    public void showPayCancel(CharSequence msg) {
        if (mSyPayLoadingDialog != null) {
            mSyPayLoadingDialog.dismiss();
        }
        if (mActivity != null) {
            // Shows the fixed sy_pay_cancel string; the msg argument is not displayed.
            new SyPayDialog.Builder(mActivity)
                    .setCancelable(false)
                    .setIcon(R.drawable.ic_sy_pay_warning)
                    .setMessage(R.string.sy_pay_cancel)
                    .setNegativeAction(R.string.sy_pay_tv_known, new SyPayDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog) {
                            dialog.dismiss();
                            PayLogger.i("我知道了");
                        }
                    })
                    .show();
        }
    }

    @Override
    public void showPayTips(CharSequence msg) {
        if (mSyPayLoadingDialog != null) {
            mSyPayLoadingDialog.dismiss();
        }
        if (mActivity != null) {
            SyPayDialog.Builder builder = new SyPayDialog.Builder(mActivity);
            builder.setCancelable(false);
            builder.setIcon(R.drawable.ic_sy_pay_warning);
            builder.setMessage(msg);
            builder.setNegativeAction(R.string.sy_pay_tv_known, new SyPayDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog) {
                    dialog.dismiss();
                    PayLogger.i("我知道了");
                }
            });
            SyPayDialog tipsDialog = builder.create();
            tipsDialog.show();
        }
    }

    @Override
    public void showInsufficientBalance(int code, CharSequence msg, ISyPayResultListener listener) {
        if (mActivity != null) {
            SyPayDialog.Builder builder = new SyPayDialog.Builder(mActivity);
            builder.setCancelable(false);
            builder.setIcon(R.drawable.ic_sy_pay_failed);
            builder.setMessage(msg);
            // Leaving through this button reports nothing to the listener.
            builder.setNegativeAction(R.string.sy_pay_tv_known, new SyPayDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog) {
                    dialog.dismiss();
                    PayLogger.i("我知道了");
                }
            });
            // The recharge button closes the dialog and reports through onPayFailed with the same
            // code; a null or empty msg is sent as an empty string, e.g. code 5 with a null msg
            // gives onPayFailed(5, "").
            builder.setPositiveAction(R.string.sy_pay_tv_recharge, new SyPayDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog) {
                    dialog.dismiss();
                    if (listener != null) {
                        String s = TextUtils.isEmpty(msg) ? "" : msg.toString();
                        listener.onPayFailed(code, s);
                    }
                }
            });
            SyPayDialog balanceDialog = builder.create();
            balanceDialog.show();
        }
    }
}
