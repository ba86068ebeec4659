/*
 * Handles the HMS push callbacks: a token arriving, pass-through messages, notification events and
 * connection state. Each token is stored in the static huaweiToken, which
 * OkHuaweiPush.delPushToken later reads. The first non-empty token this instance sees is synced
 * through SyncManager as a Huawei device. Pass-through payloads and tapped-notification payloads
 * are both parsed into an OkPushInfoBean and handed to OkPushInfoCreateSync on channel 2.
 */
package com.xuhao.android.libpush.impl.huaweipush;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.xuhao.android.lib.utils.JsonUtils;
import cn.xuhao.android.lib.utils.L;

import com.huawei.hms.support.api.push.PushReceiver;
import com.xuhao.android.libpush.entity.OkPushInfoBean;
import com.xuhao.android.libpush.impl.OkPushFunctionProcess;
import com.xuhao.android.libpush.impl.OkPushInfoCreateSync;
import com.xuhao.android.libpush.impl.SyncManager;

import org.json.JSONException;

public class LibHuaweiPushReceiver extends PushReceiver
{
    public static final String TAG = "HuaweiPushRevicer";

    /**
     * Shared with OkHuaweiPush.delPushToken. It is overwritten on every onToken call, even with an
     * empty token, and stays "" until the first call.
     */
    public static String huaweiToken = "";
    /**
     * This is an instance field, so it only stops repeat syncs among calls made on the same
     * receiver object.
     */
    private boolean isFirstGetPushToken = true;

    @Override
    public void onToken(Context context, String token, Bundle bundle)
    {
        String belongId = bundle.getString("belongId");
        L.e(TAG, "belongId为:" + belongId);
        L.e(TAG, "Token为:" + token);

        huaweiToken = token;

        // An empty token leaves the flag set, so a later non-empty token still triggers the sync.
        if (isFirstGetPushToken && !TextUtils.isEmpty(token))
        {
            isFirstGetPushToken = false;
            SyncManager.getInstance(context).syncPushDeviceInfo(token, OkPushFunctionProcess.PHONE_TYPE_HUAWEI);
        }
    }

    // 透传消息：内容为单个 OkPushInfoBean 的 JSON
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle)
    {
        try
        {
            // The outer catch covers a failure to decode the bytes. The inner catch covers bad
            // JSON, and also a null bean, which throws on getTitle.
            String content = new String(msg, "UTF-8");
            L.e(TAG, "收到PUSH透传消息,消息内容为:" + content);
            try
            {
                OkPushInfoBean pushInfoBean = JsonUtils.fromJson(content, OkPushInfoBean.class);
                // The channel is fixed at 2 and the extra text is empty. isIntoMC is an int flag,
                // so 1 becomes true and any other value becomes false.
                OkPushInfoCreateSync.createPushInfoSync(
                        context
                        , pushInfoBean.getTitle()
                        , pushInfoBean.getMessage()
                        , pushInfoBean.getMessageId()
                        , pushInfoBean.getAction()
                        , 2
                        , ""
                        , pushInfoBean.isIntoMC() == 1
                );
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Returns false on success and on failure alike.
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras)
    {
        super.onEvent(context, event, extras);

        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event))
        {
            // 取消被点击的通知
            int notifyId = extras.getInt("pushNotifyId", 0);
            // A missing "pushNotifyId" reads as 0, so nothing is cancelled in that case.
            if (0 != notifyId)
            {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        // Every other event stops here, after super has already handled it.
        if (!Event.NOTIFICATION_OPENED.equals(event) && !Event.NOTIFICATION_CLICK_BTN.equals(event))
        {
            return;
        }
        String msg = extras.getString("pushMsg");
        L.e(TAG, "msg=" + msg);

        try
        {
            // "pushMsg" must be a JSON array of strings, and only its first element is used. For
            // example, ["{\"title\":\"a\"}"] yields the bean JSON {"title":"a"}. Only
            // JSONException is caught, so other parse failures propagate.
            String[] arr = JsonUtils.parseStringArray(msg);
            if (arr != null && arr.length > 0)
            {
                msg = arr[0];
                OkPushInfoBean pushInfoBean = JsonUtils.fromJson(msg, OkPushInfoBean.class);
                OkPushInfoCreateSync.createHuaweiPushInfoClickSync(context
                        , pushInfoBean.getTitle()
                        , pushInfoBean.getMessage()
                        , pushInfoBean.getMessageId()
                        , pushInfoBean.getAction()
                        , 2
                        , ""
                        , pushInfoBean.isIntoMC() == 1
                );
            }
            else
            {
                L.e(TAG, "exception");
            }
        }
        catch (JSONException e)
        {
            L.e(TAG, "exception" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onPushState(Context context, boolean pushState)
    {
        // The log tag here is the literal "TAG", not the class constant.
        L.e("TAG", "Push连接状态为:" + pushState);
    }
}
