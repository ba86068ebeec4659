/*
 * Callbacks for another participant joining, leaving or moving while location is shared, each
 * given the triggering message.
 */
package com.xuhao.android.imm.sdk;

import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;

public interface ShareLocationObserver
{
    void onOtherJoin(TalkingMsgData message);
    void onOtherExit(TalkingMsgData message);
    void onOtherLocationChanged(TalkingMsgData message);
}
