/*
 * Holds the decoded fields of an IM packet header read from the socket: the client version, the
 * command id that tells what the body carries, and the body length in bytes. The header-length
 * field is not kept.
 */
package com.xuhao.android.im.socket;

/** The 12-byte IM packet header: header length (2), client version (2), command (4), body length (4). */
public class Header {
    private short clientVersion;
    private int cmdId;
    private int bodylength;

    public short getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(short clientVersion) {
        this.clientVersion = clientVersion;
    }

    public int getCmdId() {
        return cmdId;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public int getBodylength() {
        return bodylength;
    }

    public void setBodylength(int bodylength) {
        this.bodylength = bodylength;
    }

    @Override
    public String toString() {
        return "Header{clientVersion=" + clientVersion + ", cmdId=" + cmdId + ", bodylength=" + bodylength + "}";
    }
}
