package com.xuhao.android.im.sdk.bean.talking;

import com.google.gson.annotations.Expose;

/** Receipt for one message: its id and the time it was received or stored by the server. */
public class TalkingConfirmData {
    @Expose
    private String msgId;
    @Expose
    private long timeStamp;

    public TalkingConfirmData(String msgId, long timeStamp) {
        this.msgId = msgId;
        this.timeStamp = timeStamp;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
