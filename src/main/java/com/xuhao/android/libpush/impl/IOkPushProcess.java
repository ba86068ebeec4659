/*
 * Contract for a push provider backend, covering init, connect, destroy, token fetch and delete,
 * and a status query. Every method is void, so implementations deliver results by their own means.
 */
package com.xuhao.android.libpush.impl;

import android.app.Activity;
import android.app.Application;

public interface IOkPushProcess {

    public static final String TAG = "IOkPushProcess";

    public void pushInit(Application application);

    public void pushConnect(Activity activity);

    public void pushDestroy(Application application);

    /**
     * @about 获取推送的ToKen
     */
    public void getPushToken(Activity activity);

    /**
     * @about 删除推送的ToKen
     */
    public void delPushToken(Activity activity);

    public void getPushStatus();

}
