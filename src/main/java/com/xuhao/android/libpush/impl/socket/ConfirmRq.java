/*
 * Builds the acknowledgement that SocketPushReceiver sends back over the socket. The command
 * number is fixed, and the body echoes the received message id and command. Set both setters
 * before sending.
 */
package com.xuhao.android.libpush.impl.socket;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * @ClassName: ConfirmRq
 */
public class ConfirmRq extends AbsRequest
{
    private String mMsgId;
    private int mCmd;

    public ConfirmRq(Context context)
    {
        super(context);
    }

    @Override
    protected int getCmd()
    {
        // The command id for this acknowledgement request.
        return 0x139;
    }

    @Override
    protected JsonElement getDataBody()
    {
        JsonObject body = new JsonObject();
        body.addProperty("msgId", mMsgId);
        // The command is sent as a string, so 5000 becomes "5000".
        body.addProperty("cmd", "" + mCmd);
        return body;
    }

    public void setCmd(int cmd)
    {
        mCmd = cmd;
    }

    public void setMsgId(String msgId)
    {
        mMsgId = msgId;
    }
}
