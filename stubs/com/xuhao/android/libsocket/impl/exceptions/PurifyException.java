// Replacement for the TCP socket library (not served): a disconnect the library made on purpose
// (background live time over); it is not an error and is never followed by a reconnection.
package com.xuhao.android.libsocket.impl.exceptions;

public class PurifyException extends RuntimeException {
    public PurifyException(String message) {
        super(message);
    }
}
