// Replacement for the base library (not served): shared toast and loading-dialog code behind the UIStuff screens.
package cn.xuhao.android.lib;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.xuhao.android.lib.widget.progressbar.ProgressDialog;

/** One loading dialog per screen, created on first use and reused; nothing is shown once the host is finishing. */
public final class UIStuffImpl {
    public static final String DEFAULT_MESSAGE = "加载中...";
    private ProgressDialog mDialog;

    private static boolean dead(Context c) {
        return c == null || (c instanceof Activity && (((Activity) c).isFinishing() || ((Activity) c).isDestroyed()));
    }

    public void showPDialog(Context c, String msg, boolean cancelable, boolean outside) {
        if (dead(c)) {
            return;
        }
        if (mDialog == null || mDialog.getContext() == null) {
            mDialog = new ProgressDialog(c);
        }
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(outside);
        mDialog.setMessage(TextUtils.isEmpty(msg) ? DEFAULT_MESSAGE : msg);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void closePDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public static void toast(Context c, String msg, int duration) {
        if (!dead(c) && !TextUtils.isEmpty(msg)) {
            Toast.makeText(c, msg, duration).show();
        }
    }
}
