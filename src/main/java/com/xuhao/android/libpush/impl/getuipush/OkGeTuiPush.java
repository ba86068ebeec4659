package com.xuhao.android.libpush.impl.getuipush;

import android.app.Activity;
import android.app.Application;

import cn.xuhao.android.lib.utils.L;

import com.xuhao.android.libpush.impl.IOkPushProcess;

/**
 * The default push client. The vendor SDK is not part of this build, so it registers no token;
 * pushes arrive over the app's socket (SocketPushReceiver) instead.
 */
public class OkGeTuiPush implements IOkPushProcess {
    private boolean mStarted;

    @Override
    public void pushInit(Application application) {
        mStarted = true;
        L.i(TAG, "push client started without a vendor token");
    }

    @Override
    public void pushConnect(Activity activity) {
    }

    @Override
    public void pushDestroy(Application application) {
        mStarted = false;
    }

    @Override
    public void getPushToken(Activity activity) {
        L.i(TAG, "no vendor push token");
    }

    @Override
    public void delPushToken(Activity activity) {
    }

    @Override
    public void getPushStatus() {
        L.i(TAG, "push client started:" + mStarted);
    }
}
