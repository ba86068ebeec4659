// Replacement for the TCP socket library (not served): one received packet, header and body bytes.
package com.xuhao.android.libsocket.sdk.bean;

public class OriginalData {
    private byte[] mHeadBytes;
    private byte[] mBodyBytes;

    public OriginalData(byte[] headBytes, byte[] bodyBytes) {
        mHeadBytes = headBytes;
        mBodyBytes = bodyBytes;
    }

    public byte[] getHeadBytes() {
        return mHeadBytes;
    }

    public byte[] getBodyBytes() {
        return mBodyBytes;
    }
}
