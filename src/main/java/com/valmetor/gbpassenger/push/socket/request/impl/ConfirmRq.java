/*
 * Builds the acknowledgement for a received push message. getCmd gives CONFIRM_MESSAGES, and
 * getDataBody packs the message id and the original command. Both should be set through setMsgId
 * and setCmd before the body is built.
 */
package com.valmetor.gbpassenger.push.socket.request.impl;

import android.content.Context;

import cn.xuhao.android.lib.utils.L;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmetor.gbpassenger.push.socket.CmdConst;
import com.valmetor.gbpassenger.push.socket.request.AbsRequest;

public class ConfirmRq extends AbsRequest {

    private String mMsgId;
    private int mCmd;

    public ConfirmRq(Context context) {
        super(context);
    }

    @Override
    protected int getCmd() {
        return CmdConst.CONFIRM_MESSAGES;
    }

    @Override
    protected JsonElement getDataBody() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("msgId", mMsgId);
        // The command goes out as a string, so 5010 becomes "5010" and an unset cmd is sent as
        // "0"; an unset msgId becomes a JSON null.
        jsonObject.addProperty("cmd", mCmd + "");
        L.d("ConfirmRq", jsonObject.toString());
        return jsonObject;
    }

    public void setCmd(int cmd) {
        this.mCmd = cmd;
    }

    public void setMsgId(String msgId) {
        this.mMsgId = msgId;
    }

}
