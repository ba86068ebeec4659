package com.xuhao.android.libshare.error;

/** A share that can't be started; the code goes to the listener's onError. */
public class ShareException extends Exception {
    /** The target app is not installed (the screens' onComplete shows "not installed" for -234). */
    public static final int CODE_APP_NOT_INSTALLED = -234;
    /** The target is not available in this build or not configured. */
    public static final int CODE_NOT_SUPPORTED = -233;
    /** The share content can't be shared to this target. */
    public static final int CODE_BAD_PARAM = -235;

    private final int mCode;

    public ShareException(String message, int code) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
