/*
 * View contract for live location sharing: the presenter reads the application and conversation,
 * reports that sharing closed, and hands each incoming join, exit or location-change message to
 * the view to validate.
 */
package com.xuhao.android.imm.view;

import android.app.Application;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;
import com.xuhao.android.imm.sdk.Conversation;

public interface IShareLocationView extends IBaseView {
    Application getApp();
    Conversation getConversation();
    void onCloseShareLocationSuccess();
    void validateOtherJoin(TalkingMsgData talkingMsgData);
    void validateOtherExit(TalkingMsgData talkingMsgData);
    void validateLocationChanged(TalkingMsgData talkingMsgData);
}
