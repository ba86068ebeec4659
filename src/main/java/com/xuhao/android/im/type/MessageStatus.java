/*
 * Integer codes for a message's send state, which the holders use to show a progress bar, a
 * failure icon or the read label.
 */
package com.xuhao.android.im.type;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class MessageStatus {

    // this is a default status
    public static final int DEFAULT = 0;
    // 发送中
    public static final int SENDDING = 1;
    // 发送失败
    public static final int FAILURE = 3;

    private MessageStatus() {
    }

    /**
     * There is no value 2 between SENDDING and FAILURE; the read label shows only for DEFAULT.
     */
    @IntDef({DEFAULT, SENDDING, FAILURE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
