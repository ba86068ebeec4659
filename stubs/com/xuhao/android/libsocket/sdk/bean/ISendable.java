// Replacement for the TCP socket library (not served): something that can be written to the socket.
package com.xuhao.android.libsocket.sdk.bean;

public interface ISendable {
    /** The exact bytes to write, header included. */
    byte[] parse();
}
