// Replacement for the base library (not served): BaseFragment that also shows toasts and a loading dialog.
package cn.xuhao.android.lib.fragment;

import android.widget.Toast;

import androidx.annotation.StringRes;

import cn.xuhao.android.lib.UIStuff;
import cn.xuhao.android.lib.UIStuffImpl;

public abstract class BaseFragmentWithUIStuff extends BaseFragment implements UIStuff {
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
        if (isAdded()) {
            mUIStuff.showPDialog(getActivity(), message, cancelable, cancelOnTouchOutside);
        }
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
        showToast(resId, Toast.LENGTH_SHORT);
    }

    @Override
    public void showToast(@StringRes int resId, int duration) {
        if (getContext() != null) {
            showToast(getContext().getString(resId), duration);
        }
    }

    @Override
    public void showToast(String msg, int duration) {
        UIStuffImpl.toast(getActivity(), msg, duration);
    }

    @Override
    public void onDestroyView() {
        mUIStuff.closePDialog();
        super.onDestroyView();
    }
}
