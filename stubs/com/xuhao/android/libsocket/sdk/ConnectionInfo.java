// Replacement for the TCP socket library (not served): a server address with an optional backup.
package com.xuhao.android.libsocket.sdk;

public class ConnectionInfo {
    private final String mIp;
    private final int mPort;
    private ConnectionInfo mBackupInfo;

    public ConnectionInfo(String ip, int port) {
        mIp = ip;
        mPort = port;
    }

    public String getIp() {
        return mIp;
    }

    public int getPort() {
        return mPort;
    }

    public ConnectionInfo getBackupInfo() {
        return mBackupInfo;
    }

    public void setBackupInfo(ConnectionInfo backupInfo) {
        mBackupInfo = backupInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ConnectionInfo)) return false;
        ConnectionInfo other = (ConnectionInfo) o;
        return mPort == other.mPort && (mIp == null ? other.mIp == null : mIp.equals(other.mIp));
    }

    @Override
    public int hashCode() {
        return (mIp == null ? 0 : mIp.hashCode()) * 31 + mPort;
    }

    @Override
    public String toString() {
        return mIp + ":" + mPort;
    }
}
