package com.xuhao.android.imm.http;

import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;

import java.util.List;

/** Answer of the offline message history: the messages and whether the order is finished ("1"). */
public class HistoryBean {
    public int code;
    public String msg;
    public String orderStatus;
    public List<TalkingMsgData> data;
}
