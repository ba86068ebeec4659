// Replacement for the TCP socket library (not served): one connection's controls.
package com.xuhao.android.libsocket.sdk.connection;

import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

public interface IConnectionManager {
    void connect();

    /** Closes on request: listeners get onSocketDisconnection with a null exception. */
    void disConnect();

    /** Closes with a reason; it reconnects later unless the reason's class is ignored. */
    void disConnect(Exception e);

    void send(ISendable sendable);

    boolean isConnect();

    PulseManager getPulseManager();

    ReconnectionManager getReconnectionManager();

    ConnectionInfo getConnectionInfo();

    /** Points the (disconnected) manager at another address for the next connect(). */
    void switchConnectionInfo(ConnectionInfo info);

    OkSocketOptions getOption();

    void option(OkSocketOptions options);

    /** false: no reconnection, and once disconnected OkSocket.open makes a new manager for the address. */
    void setIsConnectionHolder(boolean holder);

    void registerReceiver(ISocketActionListener listener);

    void unRegisterReceiver(ISocketActionListener listener);
}
