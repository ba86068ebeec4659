/*
 * A RuntimeException subtype for socket login errors; each constructor passes its arguments
 * straight to the matching RuntimeException constructor, so throwing it needs no throws clause.
 */
package com.valmetor.gbpassenger.push.socket.exception;

import android.os.Build;

import androidx.annotation.RequiresApi;

public class SocketLoginException extends RuntimeException {
    public SocketLoginException() {
    }

    public SocketLoginException(String message) {
        super(message);
    }

    public SocketLoginException(String message, Throwable cause) {
        super(message, cause);
    }

    public SocketLoginException(Throwable cause) {
        super(cause);
    }

    /**
     * The four-argument superclass constructor needs API level 24 (N), so callers must only use it
     * on such devices.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected SocketLoginException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
