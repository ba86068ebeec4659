/*
 * Acknowledges a server message by sending a ConfirmRq back over the same connection, echoing the
 * message's msgId and cmd.
 */
package com.valmetor.gbpassenger.push.socket.response.impl;

import android.content.Context;
import android.text.TextUtils;

import com.valmetor.gbpassenger.push.socket.request.impl.ConfirmRq;
import com.valmetor.gbpassenger.push.socket.response.AbsResponse;
import com.valmetor.gbpassenger.push.socket.response.ResponseStruct;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;

/**
 * 收到服务器的消息后，回传带有 msgId 和 cmd 的确认
 */
public class MsgConfirmSendRp extends AbsResponse {
    public MsgConfirmSendRp(Context context, IConnectionManager iConnectionManager) {
        super(context, iConnectionManager);
    }

    @Override
    public void resolve(ResponseStruct responseStruct) {
        String msgID = responseStruct.getMsgId();
        int cmd = responseStruct.getCmd();
        // Messages with a null or empty msgId get no confirmation, since there is no id to echo.
        if (!TextUtils.isEmpty(msgID)) {
            ConfirmRq confirmRq = new ConfirmRq(mContext);
            confirmRq.setMsgId(msgID);
            confirmRq.setCmd(cmd);
            // With no connection manager, the request is built but never sent.
            if(mConnectionManager != null) {
                mConnectionManager.send(confirmRq);
            }
        }
    }
}
