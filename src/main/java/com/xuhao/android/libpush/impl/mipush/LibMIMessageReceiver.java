/*
 * Handles Xiaomi push callbacks. Pass-through messages are only logged. An arriving notification
 * is recorded through OkPushInfoCreateSync on channel 3. A tapped notification is rebuilt as a
 * PushInfo and broadcast. A successful registration syncs the first non-empty id once per
 * instance. Both notification paths read the same extra keys (messageId, action, extraMsg,
 * isIntoPsnCenter).
 */
package com.xuhao.android.libpush.impl.mipush;

import android.content.Context;
import android.text.TextUtils;

import cn.xuhao.android.lib.utils.L;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xuhao.android.libpush.entity.PushInfo;
import com.xuhao.android.libpush.impl.OkPushFunctionProcess;
import com.xuhao.android.libpush.impl.OkPushInfoCreateSync;
import com.xuhao.android.libpush.impl.PushNotifyUtils;
import com.xuhao.android.libpush.impl.SyncManager;

import java.util.List;
import java.util.Map;

/**
 * @ClassName: LibMIMessageReceiver
 * @Package: com.xuhao.android.libpush.impl.mipush
 */
public class LibMIMessageReceiver extends PushMessageReceiver
{
    /**
     * This is an instance field, so the once-only sync holds only for calls on the same receiver
     * object.
     */
    private boolean isFirstGetPushToken = true;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message)
    {
        super.onReceivePassThroughMessage(context, message);

        L.i("LibMIMessageReceiver","onReceivePassThroughMessage message: " + message.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message)
    {
        super.onNotificationMessageClicked(context, message);

        L.i("LibMIMessageReceiver","onNotificationMessageClicked message: " + message.toString());

        Map<String, String> extra = message.getExtra();
        // Messages without extras produce no broadcast.
        if (extra != null)
        {
            L.i("LibMIMessageReceiver","onNotificationMessageClicked extraMsg: " + extra.get("extraMsg"));
            PushInfo pushInfo = new PushInfo();
            pushInfo.setMessage(message.getDescription());
            pushInfo.setTitle(message.getTitle());
            pushInfo.setMessageId(extra.get("messageId"));
            pushInfo.setAction(extra.get("action"));
            // The receive time is the moment of the tap, not the moment of arrival.
            pushInfo.setReceiveMills(System.currentTimeMillis());
            pushInfo.setChannel(3);
            // Only the exact string "1" counts as true; a missing key gives false.
            pushInfo.setIsIntoMC("1".equals(extra.get("isIntoPsnCenter")));
            pushInfo.setExtraMsg(extra.get("extraMsg"));
            PushNotifyUtils.notifyClickBroadcast(context,pushInfo);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message)
    {
        super.onNotificationMessageArrived(context, message);

        L.i("LibMIMessageReceiver","onNotificationMessageArrived message: " + message.toString());

        Map<String, String> extra = message.getExtra();
        if (extra != null)
        {
            L.i("LibMIMessageReceiver","onNotificationMessageArrived extraMsg: " + extra.get("extraMsg"));
            // This is recorded on channel 3, matching the channel that the click path sets.
            OkPushInfoCreateSync.createXiaoMiPushInfoSync(context
                    , message.getTitle()
                    , message.getDescription()
                    , extra.get("messageId")
                    , extra.get("action")
                    , 3
                    , extra.get("extraMsg")
                    , "1".equals(extra.get("isIntoPsnCenter"))
            );
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message)
    {
        L.i("LibMIMessageReceiver","onReceiveRegisterResult result: " + message.toString());

        String command = message.getCommand();

        // Results for commands other than "register" are ignored entirely, including failures.
        if ("register".equals(command)) {
            // A result code of 0 means success; any other code is only logged.
            if (message.getResultCode() == 0L) {
                List<String> arg = message.getCommandArguments();
                // The first command argument is taken as the push id. If the list is null or empty
                // this gives null, and the empty check below then skips the sync.
                String cmdArg1 = ((arg != null && arg.size() > 0) ? arg.get(0) : null);
                L.i("LibMIMessageReceiver","onReceiveRegisterResult:"+cmdArg1);
                if(isFirstGetPushToken && !TextUtils.isEmpty(cmdArg1))
                {
                    isFirstGetPushToken = false;
                    SyncManager.getInstance(context).syncPushDeviceInfo(cmdArg1, OkPushFunctionProcess.PHONE_TYPE_XIAOMI);
                }
            } else {
                L.i("LibMIMessageReceiver","onReceiveRegisterResult:"+command+" errorcode:"+message.getResultCode());
            }
        }

    }
}
