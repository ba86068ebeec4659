// Replacement for the base library (not served): outcome of a runtime permission request.
package cn.xuhao.android.lib.permission;

import androidx.annotation.Nullable;

public interface PermissionCallback {
    /** Every requested permission is granted. */
    void onGranted(@Nullable String... permissions);

    /** These permissions were refused. */
    void onRefuse(@Nullable String... permissions);

    /** isShouldShowAlert: the user refused for good, so only the settings page can grant them now. */
    void needAlert(boolean isShouldShowAlert, @Nullable String... permissions);
}
