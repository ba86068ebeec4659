// Replacement for the base library (not served): BaseActivity that also shows toasts and a loading dialog.
package cn.xuhao.android.lib.activity;

import android.widget.Toast;

import androidx.annotation.StringRes;

import cn.xuhao.android.lib.UIStuff;
import cn.xuhao.android.lib.UIStuffImpl;

public abstract class BaseActivityWithUIStuff extends BaseActivity implements UIStuff {
    private final UIStuffImpl mUIStuff = new UIStuffImpl();

    @Override
    public void showPDialog() {
        showPDialog(UIStuffImpl.DEFAULT_MESSAGE, true);
    }

    @Override
    public void showPDialog(String message) {
        showPDialog(message, true);
    }

    @Override
    public void showPDialog(String message, boolean cancelable) {
        showPDialog(message, cancelable, cancelable);
    }

    @Override
    public void showPDialog(String message, boolean cancelable, boolean cancelOnTouchOutside) {
        mUIStuff.showPDialog(this, message, cancelable, cancelOnTouchOutside);
    }

    @Override
    public void closePDialog() {
        mUIStuff.closePDialog();
    }

    @Override
    public boolean isWaitDialogShowing() {
        return mUIStuff.isShowing();
    }

    @Override
    public void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void showToast(@StringRes int resId) {
        showToast(getString(resId), Toast.LENGTH_SHORT);
    }

    @Override
    public void showToast(@StringRes int resId, int duration) {
        showToast(getString(resId), duration);
    }

    @Override
    public void showToast(String msg, int duration) {
        UIStuffImpl.toast(this, msg, duration);
    }

    @Override
    protected void onDestroy() {
        mUIStuff.closePDialog();
        super.onDestroy();
    }
}
