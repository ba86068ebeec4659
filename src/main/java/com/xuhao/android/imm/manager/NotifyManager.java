/*
 * Builds and posts a system notification for an incoming message. The user's role from IMConst
 * picks three things: the chat screen a tap opens, the title and the summary wording. The
 * conversation travels in the intent as the "conversation" extra. Each call uses the same
 * notification id and request code, so a newer message replaces the previous notification and its
 * pending intent rather than stacking.
 */
package com.xuhao.android.imm.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;
import com.xuhao.android.im.type.Identity;
import com.xuhao.android.imm.R;
import com.xuhao.android.imm.sdk.Conversation;
import com.xuhao.android.imm.sdk.DriverChatActivity;
import com.xuhao.android.imm.sdk.PassengerChatActivity;
import com.xuhao.android.imm.utils.IMConst;

/** System notification for a message that arrives while the app is in the background; a tap opens the chat. */
public class NotifyManager {
    private static final String CHANNEL_ID = "im_message";
    private static final int NOTIFY_ID = 0x1A1;
    private static final NotifyManager INSTANCE = new NotifyManager();

    public static NotifyManager getInstance() {
        return INSTANCE;
    }

    public void showNotification(Context context, Conversation conversation, TalkingMsgData msg) {
        // Returns silently on any null argument, and nothing is posted.
        if (context == null || conversation == null || msg == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8 and later a notification needs a channel; creating one that already
            // exists is allowed, so it is done on each call.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "IM", NotificationManager.IMPORTANCE_HIGH));
        }
        boolean driver = IMConst.getIdentity() == Identity.DRIVER;
        Intent intent = new Intent(context, driver ? DriverChatActivity.class : PassengerChatActivity.class);
        intent.putExtra("conversation", conversation);
        // NEW_TASK is needed because the context may not be an activity; CLEAR_TOP brings an
        // already open chat screen to the top instead of adding another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // UPDATE_CURRENT replaces the extras of the earlier pending intent with this conversation;
        // FLAG_IMMUTABLE is added only from API 23, where the flag exists.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent pi = PendingIntent.getActivity(context, NOTIFY_ID, intent, flags);
        // Drivers see the passenger phone formatted into a string resource; passengers see the
        // driver's name, or the phone when the name is empty.
        String title = driver ? context.getString(R.string.im_passengerPhone, conversation.getToTel())
                : (TextUtils.isEmpty(conversation.getDriverName()) ? conversation.getToTel() : conversation.getDriverName());
        Notification n = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(summary(context, msg, driver))
                .setAutoCancel(true)
                .setWhen(msg.getTimeStamp() > 0 ? msg.getTimeStamp() : System.currentTimeMillis())
                .setContentIntent(pi)
                .build();
        nm.notify(NOTIFY_ID, n);
    }

    private String summary(Context context, TalkingMsgData msg, boolean driver) {
        // Types 2, 3 and 6 each map to a fixed resource whose wording depends on the reader's
        // role; any other type shows the message text, or an empty string when that is null or
        // empty.
        switch (msg.getMsgType()) {
            case 2:
                return context.getString(driver ? R.string.im_receive_passenger_voice : R.string.im_receive_driver_voice);
            case 3:
                return context.getString(driver ? R.string.im_receive_passenger_map : R.string.im_receive_driver_map);
            case 6:
                return context.getString(driver ? R.string.im_receive_passenger_location : R.string.im_receive_driver_location);
            default:
                return TextUtils.isEmpty(msg.getContent()) ? "" : msg.getContent();
        }
    }
}
