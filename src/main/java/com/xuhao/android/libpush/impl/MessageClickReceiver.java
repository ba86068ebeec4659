/*
 * Handles two push broadcast actions. A click forwards the attached `PushInfo` to `SyncManager`
 * for upload, while a receive only logs; other actions and a null intent are ignored.
 */
package com.xuhao.android.libpush.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.xuhao.android.lib.utils.L;

import com.xuhao.android.libpush.entity.PushInfo;

public class MessageClickReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {
            // The extra is read before the action is checked and may be null; it is passed on
            // unchanged.
            PushInfo pushInfo = intent.getParcelableExtra("com.valmetor.gbpassenger.yiqi.OKPUSH_EXTRA_DATA");
            if ("com.valmetor.gbpassenger.yiqi.ACTION_OKPUSH_CLICK".equals(intent.getAction())) {
                //用户因为点击消息的点击
                L.e("MessageClickReceiver", "push---消息点击,进行同步");
                // The `PushInfo` and the fixed code "3" are handed to the `SyncManager` singleton
                // for this context.
                SyncManager.getInstance(context).syncPushMessageUpload(pushInfo, "3");
            } else if ("com.valmetor.gbpassenger.yiqi.ACTION_OKPUSH_RECEIVE".equals(intent.getAction())) {
                //用户收到消息的回调
                L.e("MessageClickReceiver", "push ---收到消息,进行同步");
            }
        }

    }
}
