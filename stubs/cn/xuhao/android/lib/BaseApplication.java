// Replacement for the base library (not served): Application that splits start-up work by process.
package cn.xuhao.android.lib;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

/**
 * onCreate runs initAlways, then initOnMainProcess in the main process (its name is the package
 * name, or it can't be read) or initOnOtherProcess with the process name and pid.
 */
public abstract class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        initAlways();
        int pid = Process.myPid();
        String name = processName(pid);
        if (TextUtils.isEmpty(name) || name.equals(getPackageName())) {
            initOnMainProcess();
        } else {
            initOnOtherProcess(name, pid);
        }
    }

    private String processName(int pid) {
        try {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
            if (list != null) {
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        } catch (RuntimeException ignored) {
            // Unreadable: treated as the main process.
        }
        return null;
    }

    protected abstract void initOnMainProcess();

    protected abstract void initOnOtherProcess(String processName, int pid);

    protected abstract void initAlways();
}
