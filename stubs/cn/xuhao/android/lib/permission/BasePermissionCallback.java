// Replacement for the base library (not served): callback that turns a refusal into needAlert.
package cn.xuhao.android.lib.permission;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

/**
 * onRefuse calls needAlert(true, ...) when some refused permission may no longer be asked for
 * (the system shows no rationale for it), else needAlert(false, ...).
 */
public abstract class BasePermissionCallback implements PermissionCallback {
    protected Context mContext;

    public BasePermissionCallback(Context context) {
        mContext = context;
    }

    @Override
    public void onRefuse(@Nullable String... permissions) {
        boolean forever = false;
        if (permissions != null && mContext instanceof Activity) {
            for (String p : permissions) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, p)) {
                    forever = true;
                    break;
                }
            }
        }
        needAlert(forever, permissions);
    }
}
