/*
 * Builds and posts local notifications for push messages, sends in-app broadcasts for message
 * arrival and taps, and checks whether this app may post notifications. The public static flag
 * switchOfNotification gates showNotification and both broadcast helpers; while it is false they
 * do nothing. The notification's tap intent uses the same extra key and action as
 * notifyClickBroadcast, so tapping a notification delivers the same broadcast that a manual click
 * report sends. isNotificationEnabled picks one of two reflective checks by API level, and each
 * check asks a hidden system call about this app's package and uid.
 */
package com.xuhao.android.libpush.impl;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.L;

import com.xuhao.android.libpush.R;
import com.xuhao.android.libpush.entity.PushInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 推送接口,对外提供关闭,打开原生推送功能,提供判断原生推送,远程推送是否能用
 */

public class PushNotifyUtils {

    /**
     * Log tag for the reflective permission check, taken from the class's fully qualified name.
     */
    private final static String sTAG = PushNotifyUtils.class.getName();

    /**
     * Both names are looked up on AppOpsManager by reflection, so a wrong spelling makes the
     * lookup throw and isEnableV19 report false.
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     * Shared by every caller in the process and defaults to true; callers can change it through
     * the setter below or by writing the public field.
     */
    public static boolean switchOfNotification = true;

    public static void setSwitchOfNotification(boolean onOff) {
        switchOfNotification = onOff;
    }


    /**
     * Does nothing when pushInfo is null or the switch is off. The message id, converted to an
     * int, is both the PendingIntent request code and the notification id. A repeated id therefore
     * replaces the earlier notification, and FLAG_UPDATE_CURRENT updates the extras of its pending
     * intent. Different ids give separate notifications.
     */
    public static void showNotification(Context context, PushInfo pushInfo) {
        if (pushInfo != null && switchOfNotification) {
            //点击跳转
            Intent intent = new Intent();
            // Receivers read the PushInfo back under this key, which notifyBroadcast and
            // notifyClickBroadcast also use, so all three must keep the key identical.
            intent.putExtra("com.valmetor.gbpassenger.yiqi.OKPUSH_EXTRA_DATA", pushInfo);
            // Limits delivery to receivers inside this app's own package.
            intent.setPackage(context.getPackageName());
            intent.setAction("com.valmetor.gbpassenger.yiqi.ACTION_OKPUSH_CLICK");
            //大图标资源
            Bitmap pushBigIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.push);
            // getBroadcast makes a tap send the click intent as a broadcast rather than start an
            // activity.
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, ConvertUtils.convert2Int(pushInfo.getMessageId()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            //使用默认音
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // The exception handler below also catches a failure from this lookup or from mn, so
            // no error reaches the caller.
            NotificationManager mn = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification;
            try {
                // From Android O on, a notification must name an existing channel or it is not
                // shown, so the channel is created before the notification is built.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String name = "HQZX";
                    String desc = "description";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    // The channel id "hqzxPush" must match the id passed to Notification.Builder
                    // below. Android keeps most settings of an existing channel once it has been
                    // created, so later changes to lights, vibration or importance here do not
                    // reach devices where the channel already exists.
                    NotificationChannel mChannel = new NotificationChannel("hqzxPush", name, importance);
                    mChannel.canBypassDnd();
                    mChannel.canShowBadge();
                    mChannel.enableLights(true);
                    mChannel.shouldShowLights();
                    mChannel.setLockscreenVisibility(-1);
                    mChannel.enableVibration(true);
                    // Android reads the pattern as alternating off and on durations in
                    // milliseconds, starting with a delay: wait 100, vibrate 100, pause 200.
                    long[] vibrationPattern = {100, 100, 200};
                    mChannel.setVibrationPattern(vibrationPattern);
                    mChannel.getAudioAttributes();
                    mChannel.getGroup();
                    mChannel.setBypassDnd(true);
                    mChannel.setDescription(desc);
                    mChannel.setLightColor(Color.GREEN);
                    mChannel.setShowBadge(true);
                    mn.createNotificationChannel(mChannel);

                    // One RemoteViews fills both the collapsed and the expanded layout, showing
                    // the push icon, the title and the message text from pushInfo.
                    RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.hq_customer_noti_layout);
                    contentView.setImageViewResource(R.id.hq_notification_iv, R.mipmap.push);
                    contentView.setTextViewText(R.id.hq_notification_title, pushInfo.getTitle());
                    contentView.setTextViewText(R.id.hq_notification_content, pushInfo.getMessage());
                    notification = new Notification.Builder(context, "hqzxPush")
                            .setSmallIcon(R.mipmap.push_small)
                            .setLargeIcon(pushBigIcon)
                            .setContent(contentView)
                            .setAutoCancel(true)
                            .setTicker(pushInfo.getTitle())
                            .setWhen(System.currentTimeMillis())
                            .setCustomBigContentView(contentView)
                            .setContentIntent(contentIntent)
                            .build();
                } else {
                    // Before O there is only the standard template, so a BigTextStyle lets a long
                    // message expand. The compat builder ignores the channel id on these versions,
                    // and the sound is set here because no channel supplies it.
                    NotificationCompat.BigTextStyle bStyle = new NotificationCompat.BigTextStyle();
                    bStyle.setBigContentTitle(pushInfo.getTitle())
                            .setSummaryText(pushInfo.getTitle())
                            .bigText(pushInfo.getMessage());
                    notification = new NotificationCompat.Builder(context, context.getPackageName())
                            .setSmallIcon(R.mipmap.push_small)
                            .setLargeIcon(pushBigIcon)
                            .setContentTitle(pushInfo.getTitle())
                            .setContentText(pushInfo.getMessage())
                            .setAutoCancel(true)
                            .setTicker(pushInfo.getTitle())
                            .setWhen(System.currentTimeMillis())
                            .setSound(soundUri)
                            .setStyle(bStyle)
                            .setContentIntent(contentIntent)
                            .build();
                }

                // Uses the same id as the PendingIntent request code, so the notification and its
                // tap intent stay paired.
                mn.notify(ConvertUtils.convert2Int(pushInfo.getMessageId()), notification);
            } catch (Exception e) {
                // Any failure while creating the channel, building or posting is printed and
                // swallowed, so the caller never learns that the notification was not shown.
                e.printStackTrace();
            }
        }
    }

    /**
     * 推送消息广播
     */
    public static void notifyBroadcast(Context context, PushInfo pushInfo) {
        // Sends the intent twice: as a system broadcast limited to this package, and through
        // LocalBroadcastManager. Receivers registered either way get it, and one registered both
        // ways gets it twice. pushInfo is not null-checked, so a null simply puts a null extra.
        if (switchOfNotification) {
            Intent intent = new Intent();
            intent.putExtra("com.valmetor.gbpassenger.yiqi.OKPUSH_EXTRA_DATA", pushInfo);
            intent.setPackage(context.getPackageName());
            intent.setAction("com.valmetor.gbpassenger.yiqi.ACTION_OKPUSH_RECEIVE");
            context.sendBroadcast(intent);
            //本地广播
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * 点击事件广播
     */
    public static void notifyClickBroadcast(Context context, PushInfo pushInfo) {
        // Same double delivery as notifyBroadcast, but with the click action that the
        // notification's own tap intent also uses.
        if (switchOfNotification) {
            Intent intent = new Intent();
            intent.putExtra("com.valmetor.gbpassenger.yiqi.OKPUSH_EXTRA_DATA", pushInfo);
            intent.setPackage(context.getPackageName());
            intent.setAction("com.valmetor.gbpassenger.yiqi.ACTION_OKPUSH_CLICK");
            context.sendBroadcast(intent);
            //本地广播
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * 是否开启通知
     */
    public static boolean isNotificationEnabled(Context context) {
        // The O-and-later path asks the notification service directly; older versions go through
        // the app-ops check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return isEnableV26(context);
        } else {
            return isEnableV19(context);
        }
    }

    /**
     * 4.4以上版本//适用于 API 19+ 的方案
     */
    @SuppressLint("NewApi")
    private static boolean isEnableV19(Context context) {
        // Starts true so that devices below KitKat, which have no app-ops check, always report
        // enabled.
        boolean isOpen = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = null;
            // From here on, any reflective failure leaves false, so an unreadable state counts as
            // disabled.
            isOpen = false;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                // Resolves checkOpNoThrow(int op, int uid, String packageName) by name, because
                // the operation code it needs is not a public constant.
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
                // The field is static, so the argument to get is ignored; this reads the numeric
                // code of the post-notification operation.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                int i = (Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg);
                // Only MODE_ALLOWED counts as enabled; any other mode the call returns gives
                // false.
                isOpen = i == AppOpsManager.MODE_ALLOWED;
            } catch (ClassNotFoundException e) {
                L.e(sTAG, e.getMessage());
            } catch (NoSuchMethodException e) {
                L.e(sTAG, e.getMessage());
            } catch (NoSuchFieldException e) {
                L.e(sTAG, e.getMessage());
            } catch (InvocationTargetException e) {
                L.e(sTAG, e.getMessage());
            } catch (IllegalAccessException e) {
                L.e(sTAG, e.getMessage());
            }
        }
        return isOpen;
    }

    private static boolean isEnableV26(Context context) {
        // Starts false, and the empty catch keeps it false when any step throws, for example a
        // missing hidden method or a null service.
        boolean isOpenV26 = false;
        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // getService is a hidden method returning the notification service interface behind
            // the manager, so it must be made accessible before it is invoked.
            Method getServiceMethod = mNotificationManager.getClass().getDeclaredMethod("getService");
            getServiceMethod.setAccessible(true);
            Object iNotificationManager = getServiceMethod.invoke(mNotificationManager);

            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            // getDeclaredMethod finds only methods declared on the exact runtime class of the
            // service object, not inherited ones.
            Method sServiceMethod = iNotificationManager.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", new Class[]{String.class, Integer.TYPE});
            sServiceMethod.setAccessible(true);
            // The reflective result is unboxed; a null return would throw and fall into the catch,
            // leaving false.
            isOpenV26 = (Boolean) sServiceMethod.invoke(iNotificationManager, new Object[]{pkg, uid});
        } catch (Exception e) {
        }

        return isOpenV26;
    }


}
