/*
 * Dialog-fragment base that asks for Android runtime permissions and routes each answer to the
 * caller's PermissionCallback. requestPermission answers at once in three cases: nothing is asked,
 * the platform is below API 23, or every permission is already held. Otherwise it stores the
 * callback in mCallbackArray under the current request code and asks the system.
 * onRequestPermissionsResult looks up that code, splits the answer into granted and refused names,
 * notifies the callback and drops the entry.
 */
package com.valmetor.gbpassenger;

import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;
import cn.xuhao.android.lib.permission.IPermissionRequest;
import cn.xuhao.android.lib.permission.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePermissionDialogFragment extends BaseDialogFragment {
    private SparseArray<PermissionCallback> mCallbackArray = new SparseArray<PermissionCallback>();
    /**
     * The first request uses code 9999, the next 10000, and so on, so each pending callback has
     * its own key.
     */
    private volatile int mRequestCode = 9999;

    public final void requestPermission(@Nullable final PermissionCallback callback, final String... permissions) {
        if (permissions == null || permissions.length == 0) {
            return;
        }

        if (Build.VERSION.SDK_INT < 23) {
            if (callback != null) {
                callback.onGranted(permissions);
            }
            return;
        }

        boolean needGranted;
        needGranted = !checkPermissionsIsGranted(permissions);

        if (needGranted) {
            IPermissionRequest request = new IPermissionRequest() {
                @Override
                public void proceed() {
                    synchronized (mCallbackArray) {
                        mCallbackArray.put(mRequestCode, callback);
                    }
                    requestPermissions(permissions, mRequestCode);
                    mRequestCode ++;
                }
            };

            request.proceed();
        }else {
            if (callback != null) {
                callback.onGranted(permissions);
            }
        }
    }

    /**
     * Null or empty input returns true; the loop stops at the first permission that is not
     * granted.
     */
    public final boolean checkPermissionsIsGranted(String... permissionGroup) {
        boolean isAllGranted = true;
        if (permissionGroup != null) {
            for (String permission : permissionGroup) {
                if (ActivityCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
        }
        return isAllGranted;
    }

    private final boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @CallSuper
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes with no stored callback are passed over, and only the superclass handling applies.
        PermissionCallback callback = mCallbackArray.get(requestCode);
        if (null != callback) {
            List<String> grantedList = new ArrayList<>();
            List<String> refuseList = new ArrayList<>();
            // Stops at the shorter of the two arrays. If the request was interrupted and both
            // arrays are empty, neither callback method runs, but the entry is still removed.
            for (int index = 0; index < grantResults.length && index < permissions.length; index++) {
                int result = grantResults[index];

                if (result == PackageManager.PERMISSION_GRANTED) {//授权成功
                    grantedList.add(permissions[index]);
                } else {//授权失败
                    refuseList.add(permissions[index]);
                }
            }
            // onGranted fires only when nothing was refused. For example, three permissions with
            // one denied give onRefuse with that one name and no onGranted.
            if (!grantedList.isEmpty() && refuseList.isEmpty()) {//完全授权成功ALL Granted
                callback.onGranted(grantedList.toArray(new String[grantedList.size()]));
            }
            if (!refuseList.isEmpty()) {//有权限被拒绝Has Refuse
                callback.onRefuse(refuseList.toArray(new String[refuseList.size()]));
            }
            synchronized (mCallbackArray) {
                mCallbackArray.remove(requestCode);
            }
        }
    }

}
