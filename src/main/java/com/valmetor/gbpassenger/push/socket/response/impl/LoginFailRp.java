/*
 * Handles a login-failure reply. It clears the connection-holder flag, disconnects the socket,
 * logs the user out through Login, and opens the login screen with the stored context.
 */
package com.valmetor.gbpassenger.push.socket.response.impl;

import android.content.Context;

import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.push.socket.response.AbsResponse;
import com.valmetor.gbpassenger.push.socket.response.ResponseStruct;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;

public class LoginFailRp extends AbsResponse {


    public LoginFailRp(Context context, IConnectionManager iConnectionManager) {
        super(context,iConnectionManager);
    }


    @Override
    public void resolve(ResponseStruct responseStruct) {

        //没有登录，关闭连接,然后重新登录
        mConnectionManager.setIsConnectionHolder(false);
        mConnectionManager.disConnect();
        // Logout runs before toLogin, so the login screen is opened after the session has been
        // cleared.
        Login.logout();
        Login.toLogin(mContext);
    }
}
