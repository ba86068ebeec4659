/*
 * Event pairing a socket's connection info with the options used for it. Both are set once in the
 * constructor and read only through getters, since there are no setters.
 */
package com.valmetor.gbpassenger.data.eventdata;

import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;

public class SocketConnectEvent {

    private ConnectionInfo mConnectionInfo;
    private OkSocketOptions mOkOptions;

    public SocketConnectEvent(ConnectionInfo connectionInfo, OkSocketOptions mOkOptions) {
        mConnectionInfo = connectionInfo;
        this.mOkOptions = mOkOptions;
    }

    public ConnectionInfo getConnectionInfo() {
        return mConnectionInfo;
    }

    public OkSocketOptions getOkOptions() {
        return mOkOptions;
    }
}
