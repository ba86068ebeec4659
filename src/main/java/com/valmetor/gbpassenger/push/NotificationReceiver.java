/*
 * Reacts to two broadcast actions: a receive increments a static unread count, and a click
 * decrements it and opens the push target. The count is shared by every receiver instance and is
 * written to the launcher icon badge at the end of onReceive, whatever the action. Clicks are
 * routed through WebSchemeRedirect when the app already has activities, and are otherwise handed
 * to SplashActivity in a bundle.
 */
package com.valmetor.gbpassenger.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.xuhao.android.lib.activity.ActivityStack;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.L;

import com.valmetor.gbpassenger.splash.SplashActivity;
import com.xuhao.android.libpush.entity.PushInfo;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 推送通知处理类【默认样式的】
 */

public class NotificationReceiver extends BroadcastReceiver {
    public static final String PUSH_ACTION = "action";
    public static final String PUSH_EXTRA_MSG = "extraMsg";
    public static final String PUSH_MSG_ID = "msgId";

    /**
     * Unread count behind the badge. clearMsgCount resets it to 0, and the click branch never lets
     * it drop below 0.
     */
    public static int hqNotifyMsgCount = 0;

    public static void clearMsgCount() {
        hqNotifyMsgCount = 0;
    }

    public NotificationReceiver() {
    }

    /**
     * 消息接收到、点击处理
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        L.e("NotificationReceiver", "收到消息, action=" + action);

        if ("com.valmetor.gbpassenger.yiqi.ACTION_OKPUSH_CLICK".equals(action)) {
            if (hqNotifyMsgCount > 0) {
                hqNotifyMsgCount--;
            } else {
                hqNotifyMsgCount = 0;
            }
            PushInfo pushInfo = null;
            try {
                // A missing or unreadable extra leaves pushInfo null, and the return skips the
                // badge update, so the decremented count shows only after the next intent.
                pushInfo = (PushInfo) intent.getParcelableExtra("com.valmetor.gbpassenger.yiqi.OKPUSH_EXTRA_DATA");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pushInfo == null) {
                return;
            }
            L.e("NotificationReceeiver", "收到消息, pushInfo=" + pushInfo.toString());

            if (ActivityStack.size() > 0) {
                L.e("onReceiver", pushInfo.getAction() + "--" + pushInfo.getMessageId());
                // Uses the action-code overload with the action string converted to an int, so,
                // for example, action 3 opens ApplyListActivity. An unknown code returns false,
                // and the app falls back to the splash.
                boolean handled = WebSchemeRedirect.handleWebClick(context, pushInfo.getExtraMsg(), ConvertUtils.convert2Int(pushInfo.getAction()), null);
                if (!handled) {
                    int index = ActivityStack.lastIndexOf(SplashActivity.class);
                    if (index > 0) {
                        ActivityStack.pop(index - 1, true);
                    }
                    SplashActivity.start(context, null);
                }
            } else {
                // With no open activity, action and extraMsg go to SplashActivity under the PUSH_
                // keys, and msgId is not included.
                Bundle bundle = new Bundle();
                bundle.putString(PUSH_ACTION, pushInfo.getAction());
                bundle.putString(PUSH_EXTRA_MSG, pushInfo.getExtraMsg());
                SplashActivity.start(context, bundle);
            }

        } else if ("com.valmetor.gbpassenger.yiqi.ACTION_OKPUSH_RECEIVE".equals(action)) {
            hqNotifyMsgCount++;
        }
        //set icon badge when a notification comes
        try {
            // Any exception from the badge call is swallowed.
            ShortcutBadger.applyCount(context, hqNotifyMsgCount);
        } catch (Exception e) {
        }
    }

}
