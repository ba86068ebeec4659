/*
 * Callback contract that receives a TalkingCountData value through its one method.
 */
package com.xuhao.android.imm.listener;

import com.xuhao.android.im.sdk.bean.talking.TalkingCountData;

public interface ChatMsgLister{
    void getMsgCount(TalkingCountData count);
}
