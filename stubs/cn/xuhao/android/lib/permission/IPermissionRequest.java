// Replacement for the base library (not served): a pending permission request that is sent when proceed is called.
package cn.xuhao.android.lib.permission;

public interface IPermissionRequest {
    void proceed();
}
