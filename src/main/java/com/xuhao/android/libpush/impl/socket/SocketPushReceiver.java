/*
 * Watches socket read responses and acts only on those whose top-level "cmd" is 0x1388. For those,
 * it unescapes and deserializes the "data.body" string into a PushInfo on channel 1. It then saves
 * that PushInfo, broadcasts it and shows it as a notification. A ConfirmRq acknowledgement is
 * always sent afterwards, even if parsing fails. The raw body is parsed once to read the command
 * and again to read the content.
 */
package com.xuhao.android.libpush.impl.socket;

import android.content.Context;

import cn.xuhao.android.lib.utils.L;
import cn.xuhao.android.lib.utils.StringEscape;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.xuhao.android.libpush.db.DaoManager;
import com.xuhao.android.libpush.db.dao.PushInfoDao;
import com.xuhao.android.libpush.entity.PushInfo;
import com.xuhao.android.libpush.entity.SocketPushMessageData;
import com.xuhao.android.libpush.impl.PushNotifyUtils;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;

/**
 * @ClassName: SocketPushReceiver
 * @Package: com.xuhao.android.libpush.impl.socket
 */

public class SocketPushReceiver extends SocketActionAdapter
{
    /**
     * 0x1388 is 5000, the command that marks a push delivery.
     */
    private final static int SOCKET_PUSH_RECEIVE_CMD_ID = 0x1388;

    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data)
    {
        // This is -1 when the command is missing or unreadable. Non-matching frames get no
        // acknowledgement.
        int cmd = getCmdFromOriginData(data);
        String msgId = "";
        if (SOCKET_PUSH_RECEIVE_CMD_ID == cmd)
        {
            try
            {
                JsonObject json = parseOriginalDataToJsonObject(data);
                if (json != null)
                {
                    // A missing "data" field throws here and falls through to the catch, leaving
                    // msgId as "".
                    json = json.get("data").getAsJsonObject();
                    JsonElement jsonMsgId = json.get("msgId");
                    if (jsonMsgId != null) {
                        // msgId is captured before the body is parsed, so the acknowledgement
                        // still carries it if the body turns out to be bad.
                        msgId = jsonMsgId.getAsString();
                    }
                    if (json != null)
                    {
                        String body = json.get("body").getAsString();
                        // The body is an escaped JSON string, so it is unescaped before Gson reads
                        // it.
                        body = StringEscape.unescapeJava(body);
                        SocketPushMessageData pushData = new Gson().
                                fromJson(body, new TypeToken<SocketPushMessageData>() {}.getType());
                        PushInfo pushInfo = new PushInfo(pushData);
                        pushInfo.setChannel(1);
                        PushInfoDao dao = DaoManager.getInstance(context).getSession().getPushInfoDao();
                        // A row with the same key is replaced rather than duplicated.
                        dao.insertOrReplace(pushInfo);
                        PushNotifyUtils.notifyBroadcast(context, pushInfo);
                        PushNotifyUtils.showNotification(context, pushInfo);
                    }
                }
            }
            catch (Exception e)
            {
                L.e("SocketPushRead", e.getMessage());
            } finally
            {
                // 无论解析成功与否都向服务端回执
                ConfirmRq rq = new ConfirmRq(context);
                rq.setMsgId(msgId);
                rq.setCmd(cmd);
                OkSocket.open(info).send(rq);
            }

        }
    }


    protected JsonObject parseOriginalDataToJsonObject(OriginalData data)
    {
        JsonObject result;
        try
        {
            byte[] bodyBytes = data.getBodyBytes();
            // Decoded with the platform default charset.
            String jsonData = new String(bodyBytes);
            JsonParser parser = new JsonParser();
            result = parser.parse(jsonData).getAsJsonObject();
        } catch (Exception e)
        {
            e.printStackTrace();
            // On any failure this returns an empty object, never null. An empty object makes
            // getCmdFromOriginData return -1.
            result = new JsonObject();
        }
        return result;

    }

    protected int getCmdFromOriginData(OriginalData data)
    {
        int cmd = -1;
        try
        {
            JsonObject json = parseOriginalDataToJsonObject(data);
            if (json != null)
            {
                JsonElement jsonCmd = json.get("cmd");
                if (jsonCmd != null)
                {
                    // A non-numeric value throws here, is caught, and leaves cmd at -1.
                    cmd = jsonCmd.getAsInt();
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return cmd;
    }

}
