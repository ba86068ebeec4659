// Replacement for the TCP socket library (not served): how a received packet's header gives its body length.
package com.xuhao.android.libsocket.sdk.bean;

import java.nio.ByteOrder;

public interface IHeaderProtocol {
    int getHeaderLength();

    int getBodyLength(byte[] header, ByteOrder byteOrder);
}
