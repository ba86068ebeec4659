package com.valmetor.gbpassenger.push.socket.exception;

import com.xuhao.android.libsocket.sdk.ConnectionInfo;

/**
 * Passed to disConnect when the server asks the client to move to another address; the
 * disconnect listener reconnects to mRedirectConnectionInfo.
 */
public class RedirectException extends RuntimeException {

    public final ConnectionInfo mRedirectConnectionInfo;

    public RedirectException(ConnectionInfo redirectConnectionInfo) {
        super("redirect to " + redirectConnectionInfo.getIp() + ":" + redirectConnectionInfo.getPort());
        mRedirectConnectionInfo = redirectConnectionInfo;
    }
}
