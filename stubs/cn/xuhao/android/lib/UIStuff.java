// Replacement for the base library (not served): toasts and the loading dialog a screen offers.
package cn.xuhao.android.lib;

import androidx.annotation.StringRes;

public interface UIStuff {
    void showPDialog();

    void showPDialog(String message);

    void showPDialog(String message, boolean cancelable);

    void showPDialog(String message, boolean cancelable, boolean cancelOnTouchOutside);

    void closePDialog();

    boolean isWaitDialogShowing();

    void showToast(String msg);

    void showToast(@StringRes int resId);

    void showToast(@StringRes int resId, int duration);

    void showToast(String msg, int duration);
}
