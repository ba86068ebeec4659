/*
 * Callback contract SocketManager uses to report connection outcomes and decoded incoming frames
 * to the app.
 */
package com.xuhao.android.im.sdk.interfaces;

import androidx.annotation.NonNull;

import com.xuhao.android.im.sdk.bean.ReceiveOrg;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;

import java.util.List;

/**
 * 这里放置OkIM可能需要给使用者提供的回调
 */
public interface OkIMReceiver {
    //连接成功了
    void onConnected(ConnectionInfo info, String action);

    //连接失败了
    void onConnectionFailed(ConnectionInfo info, String action, Exception e);

    //断开连接了
    void onDisconnected(ConnectionInfo info, String action, Exception e);

    //收到对话类的消息
    void onTalkingMsgReceive(@NonNull List<ReceiveOrg> receives);

    /**
     * SocketManager's read callback invokes this single-frame form once per decoded frame.
     */
    void onTalkingMsgReceive(@NonNull ReceiveOrg receive);
}
