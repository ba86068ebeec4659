/*
 * Handles a login-success reply. It starts the heartbeat through the pulse manager, then announces
 * the connection by posting a SocketConnectEvent with the current connection info and options.
 */
package com.valmetor.gbpassenger.push.socket.response.impl;

import android.content.Context;

import com.valmetor.gbpassenger.data.eventdata.SocketConnectEvent;
import com.valmetor.gbpassenger.push.socket.response.AbsResponse;
import com.valmetor.gbpassenger.push.socket.response.ResponseStruct;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录成功
 */

public class LoginSuccessRp extends AbsResponse {


    public LoginSuccessRp(Context context, IConnectionManager iConnectionManager) {
        super(context, iConnectionManager);
    }


    @Override
    public void resolve(ResponseStruct responseStruct) {
        mConnectionManager.getPulseManager().pulse();
        // A sticky post keeps this event on the default EventBus, so subscribers that register
        // later still receive it when they register.
        EventBus.getDefault().postSticky(new SocketConnectEvent(mConnectionManager.getConnectionInfo(), mConnectionManager.getOption()));
    }
}
