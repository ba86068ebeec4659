/*
 * Builds the raw login line sent on the socket. It is an HTTP/1.0-style GET request line whose
 * query carries the customer id, token, a fixed device and cid value and the app version, encoded
 * as UTF-8.
 */
package com.valmetor.gbpassenger.push.socket.request.impl;

import android.content.Context;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.config.PfConfig;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

import java.nio.charset.Charset;

public class LoginRq implements ISendable {

    @Override
    public byte[] parse() {
        Context context = PaxApplication.APP.getApplicationContext();
        String user = "get /mobile?user=" + Login.getCustomerId();
        String hash = "&hash=" + Login.getToken();
        String device = "&mid=android";
        String cid = "&cid=" + "partner-hongqi";
        String ver = "&ver=" + new PfConfig(context).getVersionName();
        // The trailing double newline ends the header block, and the values are appended as they
        // are, without URL encoding.
        String bodyString = user + hash + device + cid + ver + " HTTP/1.0\n\n";
        return bodyString.getBytes(Charset.forName("utf-8"));
    }
}
