/*
 * Event carrying a socket's connection info, set once by the constructor and read through a
 * getter.
 */
package com.valmetor.gbpassenger.data.eventdata;

import com.xuhao.android.libsocket.sdk.ConnectionInfo;

public class SocketDisconnectEvent {

    private ConnectionInfo mConnectionInfo;

    public SocketDisconnectEvent(ConnectionInfo connectionInfo) {
        mConnectionInfo = connectionInfo;
    }

    public ConnectionInfo getConnectionInfo() {
        return mConnectionInfo;
    }
}
