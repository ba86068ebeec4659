/*
 * Receives chat updates: single or batched message changes, inserted messages with a flag for
 * scrolling to the newest, location enter and exit messages, and location sharing results.
 */
package com.xuhao.android.imm.sdk;

import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;

import java.util.List;

public interface ChatObserver {
    void updateMessage(TalkingMsgData msg);
    void updateMessage(List<TalkingMsgData> msgs);
    void insertMessage(TalkingMsgData msg, boolean isShouldShowLastMessage);
    void onOtherEnterLocation(TalkingMsgData msgData);
    void onOtherExitLocation(TalkingMsgData msgData);
    void onShareLocationSuccess();
    void onShareLocationFailed();
}
