/*
 * Holds one parsed push frame: its command, raw data string, message id and the full received
 * JSON. The fields start as -1, "" and "", and getReceivedData never returns null, so handlers on
 * the default path need no null checks.
 */
package com.valmetor.gbpassenger.push.socket.response;

public class ResponseStruct {

    private int mCmd = -1;
    private String mData = "";
    private String mMsgId = "";
    private String receivedData;

    public ResponseStruct(int cmd) {
        mCmd = cmd;
    }

    public int getCmd() {
        return mCmd;
    }

    public String getData() {
        return mData;
    }

    public void setData(String data) {
        this.mData = data;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public void setMsgId(String msgId) {
        this.mMsgId = msgId;
    }

    public String getReceivedData() {
        return receivedData == null ? "" : receivedData;
    }

    public void setReceivedData(String receivedData) {
        this.receivedData = receivedData == null ? "" : receivedData;
    }
}
