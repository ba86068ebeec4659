package com.valmetor.gbpassenger.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the app may post notifications, and the way to the system page that turns them on.
 */
public class NotificationUtils {

    /** Asked at most once per app run, so the prompt does not return on every home visit. */
    private static boolean sAsked;

    private NotificationUtils() {
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * When notifications are off, asks once per run whether to open the notification settings
     * (trip status and driver messages arrive as notifications).
     */
    public static void checkNotificationPermission(final Activity activity) {
        if (activity == null || activity.isFinishing() || sAsked || isNotificationEnabled(activity)) {
            return;
        }
        sAsked = true;
        new AlertDialog.Builder(activity)
                .setTitle("开启通知")
                .setMessage("开启通知后可及时收到行程状态和司机消息提醒")
                .setNegativeButton("暂不开启", null)
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoNotificationSetting(activity);
                    }
                })
                .show();
    }

    /** Opens the app's notification settings, or its app details page on older systems. */
    public static void gotoNotificationSetting(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // No settings screen for this: nothing to open.
        }
    }
}
