/*
 * Callbacks a host supplies to chat: a location on request, each received message with its count
 * data, and a destroy notice.
 */
package com.xuhao.android.imm.sdk;

import com.xuhao.android.im.sdk.bean.talking.TalkingCountData;
import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;
import com.xuhao.android.imm.bean.LocationInfo;

public interface ChatListener {
    LocationInfo provideLocation();
    void onReceive(TalkingMsgData msgData, TalkingCountData countData);
    void onDestory();
}
