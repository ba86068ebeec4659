/*
 * Moves the socket to the server named in the reply data as "ip:port". It builds connection info
 * for that address and stores the current address as its backup. It then adds RedirectException to
 * the reconnection manager's ignore list and disconnects with a RedirectException that carries the
 * new info.
 */
package com.valmetor.gbpassenger.push.socket.response.impl;

import android.content.Context;

import com.valmetor.gbpassenger.push.socket.exception.RedirectException;
import com.valmetor.gbpassenger.push.socket.response.AbsResponse;
import com.valmetor.gbpassenger.push.socket.response.ResponseStruct;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;

public class RedirectRp extends AbsResponse {


    public RedirectRp(Context context, IConnectionManager iConnectionManager) {
        super(context,iConnectionManager);
    }


    /**
     * 1. 改变当前的连接Info
     * 2. mConnectionManager.disConnect(RedirectException)
     */
    @Override
    public void resolve(ResponseStruct responseStruct) {
        String ip = responseStruct.getData().split(":")[0];
        int port = Integer.parseInt(responseStruct.getData().split(":")[1]);
        ConnectionInfo oldInfo = mConnectionManager.getConnectionInfo();
        ConnectionInfo info = new ConnectionInfo(ip, port);
        ConnectionInfo backupInfo = new ConnectionInfo(oldInfo.getIp(), oldInfo.getPort());
        info.setBackupInfo(backupInfo);
        // Added before disConnect, so the exception type is already on the ignore list when the
        // disconnect carries it.
        mConnectionManager.getReconnectionManager().addIgnoreException(RedirectException.class);
        mConnectionManager.disConnect(new RedirectException(info));
    }

}
