// Stand-in for the Huawei HMS push SDK: a broadcast receiver that hands a token ("key_token"),
// pass-through bytes ("key_msg"), a notification event ("key_event") or the push state
// ("key_state") carried in the intent to the matching callback, with the intent's extras.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {
    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (extras.containsKey("key_token")) {
            onToken(context, extras.getString("key_token"), extras);
        } else if (extras.containsKey("key_msg")) {
            onPushMsg(context, extras.getByteArray("key_msg"), extras);
        } else if (extras.containsKey("key_event")) {
            onEvent(context, Event.valueOf(extras.getString("key_event")), extras);
        } else if (extras.containsKey("key_state")) {
            onPushState(context, extras.getBoolean("key_state"));
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
