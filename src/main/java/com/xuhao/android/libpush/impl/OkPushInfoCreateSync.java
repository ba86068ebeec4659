package com.xuhao.android.libpush.impl;

import android.content.Context;
import android.text.TextUtils;

import com.xuhao.android.libpush.db.DaoManager;
import com.xuhao.android.libpush.entity.PushInfo;

/** Turns a vendor push into a stored PushInfo and tells the app about it. */
public class OkPushInfoCreateSync {
    private static boolean sIsAppLogin;

    public static void setIsAppLogin(boolean isAppLogin) {
        sIsAppLogin = isAppLogin;
    }

    public static boolean isAppLogin() {
        return sIsAppLogin;
    }

    private static PushInfo create(String title, String message, String messageId, String action, int channel,
                                   String extraMsg, boolean isIntoMC) {
        return new PushInfo(TextUtils.isEmpty(messageId) ? String.valueOf(System.currentTimeMillis()) : messageId,
                title, message, action, extraMsg, channel, isIntoMC, System.currentTimeMillis());
    }

    /** A pass-through message: stored for the arrival sync, broadcast and shown as a notification. */
    public static PushInfo createPushInfoSync(Context context, String title, String message, String messageId, String action,
                                              int channel, String extraMsg, boolean isIntoMC) {
        PushInfo info = create(title, message, messageId, action, channel, extraMsg, isIntoMC);
        DaoManager.getInstance(context).getSession().getPushInfoDao().insertOrReplace(info);
        PushNotifyUtils.notifyBroadcast(context, info);
        PushNotifyUtils.showNotification(context, info);
        return info;
    }

    /** A notification the vendor already showed has arrived: stored and broadcast only. */
    public static PushInfo createXiaoMiPushInfoSync(Context context, String title, String message, String messageId, String action,
                                                    int channel, String extraMsg, boolean isIntoMC) {
        PushInfo info = create(title, message, messageId, action, channel, extraMsg, isIntoMC);
        DaoManager.getInstance(context).getSession().getPushInfoDao().insertOrReplace(info);
        PushNotifyUtils.notifyBroadcast(context, info);
        return info;
    }

    /** A vendor notification was tapped: the click is broadcast (the receiver uploads it). */
    public static PushInfo createHuaweiPushInfoClickSync(Context context, String title, String message, String messageId, String action,
                                                         int channel, String extraMsg, boolean isIntoMC) {
        PushInfo info = create(title, message, messageId, action, channel, extraMsg, isIntoMC);
        PushNotifyUtils.notifyClickBroadcast(context, info);
        return info;
    }
}
