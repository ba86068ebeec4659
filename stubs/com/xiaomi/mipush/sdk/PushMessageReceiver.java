// Stand-in for the Xiaomi push SDK: a broadcast receiver that hands a message or command result
// carried in the intent ("key_message" / "key_command", "key_clicked") to the matching callback.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable command = intent.getSerializableExtra("key_command");
        Serializable message = intent.getSerializableExtra("key_message");
        if (command instanceof MiPushCommandMessage) {
            // Every command goes to onReceiveRegisterResult here; Xiaomi's receiver uses it only
            // for register results and also calls onCommandResult.
            onReceiveRegisterResult(context, (MiPushCommandMessage) command);
        } else if (message instanceof MiPushMessage) {
            MiPushMessage m = (MiPushMessage) message;
            if (intent.getBooleanExtra("key_clicked", false)) {
                onNotificationMessageClicked(context, m);
            } else if (m.isNotified()) {
                onNotificationMessageArrived(context, m);
            } else {
                onReceivePassThroughMessage(context, m);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
